package triad.amazon.addesam.interfaces;

/**
 * Implemented by the screen that an adapter reports back to.
 */
public interface AdapterCommand {
}
