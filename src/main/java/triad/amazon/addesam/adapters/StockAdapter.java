package triad.amazon.addesam.adapters;

/**
 * Declared by AddDemoUnitFragment but never used there: the type only.
 */
public class StockAdapter {
}
