/*
 * Keeps one app-wide mutable buffer for collected device information.
 */
package triad.amazon.addesam.utility;

public class Constants {
    public static StringBuilder limitedDeviceInfo = new StringBuilder();
}
