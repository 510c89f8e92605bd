package triad.amazon.addesam.models;

import java.io.Serializable;

/**
 * The beat plan of a store visit, handed from screen to screen as argument "s1".
 */
public class PJPmodel implements Serializable {
}
