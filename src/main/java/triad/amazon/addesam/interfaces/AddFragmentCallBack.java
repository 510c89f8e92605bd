package triad.amazon.addesam.interfaces;

/**
 * Handed to adapters by the screen that holds them.
 */
public interface AddFragmentCallBack {
}
