/*
 * Shows the entries of MainActivity.menus in a grid and passes a tapped entry's menu constant to
 * MainActivity.onMenuItemSelected. onCreateView inflates once and caches mainView. The grid
 * adapter and the click lookup both index MainActivity.menus by position, so they line up only
 * while that list is unchanged.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.CustomGridAdapter;
import triad.amazon.addesam.models.Menu;

public class MenuFragment extends Fragment {

    View mainView;
    GridView gridView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned as-is on later calls, so the adapter and click listener are
        // set only once.
        if(mainView==null){
            mainView = inflater.inflate(R.layout.fragment_menu_grid, container, false);
            gridView = (GridView) mainView.findViewById(R.id.gridView1);
            gridView.setAdapter(new CustomGridAdapter(MainActivity.context, MainActivity.menus));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    onClickMenu(MainActivity.menus.get(position).getMenu_constant());
                }
            });
            for(Menu menu : MainActivity.menus){
                switch (menu.getMenu()){
                    case "dfd":
                        break;
                }
            }
        }
        return mainView;
    }

    /**
     * Casts the static MainActivity.context, so this throws ClassCastException if that context is
     * not a MainActivity.
     */
    public void onClickMenu(String menu_constant){
       ((MainActivity)MainActivity.context).onMenuItemSelected(menu_constant);
    }

    private void setupBlurView() {
    }

    private void settingNavigationView() {

    }
}
