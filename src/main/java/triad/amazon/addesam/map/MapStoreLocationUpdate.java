package triad.amazon.addesam.map;

import androidx.fragment.app.Fragment;

/**
 * The "Beat Map" page of BeatFragment. BeatFragment's pager shows two pages only, so this page is
 * never shown; it holds no map.
 */
public class MapStoreLocationUpdate extends Fragment {
}
