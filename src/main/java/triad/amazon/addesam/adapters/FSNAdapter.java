package triad.amazon.addesam.adapters;

import java.util.ArrayList;

import triad.amazon.addesam.models.AccessariesModel;

/**
 * One row per DSN in stock; the list is the caller's own, refilled in place.
 */
public class FSNAdapter extends AsinListAdpter {

    public FSNAdapter(ArrayList<AccessariesModel> list) {
        super(list);
    }

    @Override
    protected String label(Object o) {
        AccessariesModel item = (AccessariesModel) o;
        return "1".equals(item.getIsDisplayUnit()) ? item.getFsn() + " (display unit)" : item.getFsn();
    }
}
