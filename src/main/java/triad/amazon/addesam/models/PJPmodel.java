package triad.amazon.addesam.models;

import java.io.Serializable;

/**
 * The answer to a store visit (beat plan or non-beat): the visit's transaction id, the store's
 * KREs and its last MOMs. Passed between the visit screens as argument "s1".
 */
public class PJPmodel implements Serializable {
    private String message;
    private String unique_tran_id;
    private Data[] data;
    public Beat_mom[] beat_mom;

    public String getMessage() {
        return message;
    }

    public String getUnique_tran_id() {
        return unique_tran_id;
    }

    public Data[] getData() {
        return data;
    }

    public Beat_mom[] getBeat_mom() {
        return beat_mom;
    }

    /** A KRE working at the store. */
    public static class Data implements Serializable {
        private String name;
        private String uniquecode;

        public String getName() {
            return name;
        }

        public String getUniquecode() {
            return uniquecode;
        }
    }

    /** A note of a meeting at the store; dt is yyyy-MM-dd. */
    public class Beat_mom implements Serializable {
        private String dt;
        private String mom;

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public String getMom() {
            return mom;
        }

        public void setMom(String mom) {
            this.mom = mom;
        }
    }
}
