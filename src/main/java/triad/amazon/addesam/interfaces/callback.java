package triad.amazon.addesam.interfaces;

/**
 * A pick in the product grid or its sub-category dialog, reported to the screen that holds it.
 */
public interface callback {
    void CallBack(String skuIndex, int position, String category);
}
