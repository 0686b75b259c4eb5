// Stand-in for the auto image slider library, which no registry serves: page transition kinds.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
