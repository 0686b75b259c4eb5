// Stand-in for the SpinnerDialog library, which no registry serves: callback for a picked item.
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
