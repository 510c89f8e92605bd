/*
 * Holds one stock row's fields as strings, each with a setter. Every field except model_number
 * also has a getter, so model_number can be written but not read here.
 */
package triad.amazon.addesam.models;

/**
 * A DSN in the store's stock (stock-dsn / echo-bundle-stock-dsn rows).
 */
public class AccessariesModel {
    private String trade_type;
    private String fsn;
    private String model_number;
    private String id;
    /**
     * FSNAdapter treats exactly "1" as a display unit; any other value, null included, is shown as
     * a plain DSN.
     */
    private String isDisplayUnit;

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getFsn() {
        return fsn;
    }

    public void setFsn(String fsn) {
        this.fsn = fsn;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDisplayUnit() {
        return isDisplayUnit;
    }

    public void setIsDisplayUnit(String isDisplayUnit) {
        this.isDisplayUnit = isDisplayUnit;
    }
}
