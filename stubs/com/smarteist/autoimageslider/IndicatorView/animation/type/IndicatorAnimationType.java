// Stand-in for the auto image slider library, which no registry serves: indicator animation kinds.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
