/*
 * Shows one tab of the location picker as a single-choice list of regions inside a ContentView.
 * The ContentView switches among loading, content, empty and error states. The parent fragment
 * must implement LocationItemCallback. requestRegion asks it for data, and the parent answers with
 * showRegions, showError or resetList. Tapping an item checks it and asks the parent to schedule
 * the next step. Only the first tab loads as soon as its view exists.
 */
package com.jalrevex.math.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrevex.math.widget.ContentView;
import com.zyt.common.BaseFragment;

import java.util.List;

import me.bwst.d1009.edu.R;

public class LocationItemFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ArrayAdapter<Region> adapter;

    private ContentView contentView;
    private ListView listView;

    private LocationItemCallback callback;

    /**
     * The tab index goes into the arguments bundle so getTabIndex can still read it when the
     * fragment is re-created.
     */
    public static LocationItemFragment newInstance(int tabIndex) {
        LocationItemFragment fragment = new LocationItemFragment();

        Bundle args = new Bundle();
        args.putInt("args-tab-index", tabIndex);

        fragment.setArguments(args);
        return fragment;
    }

    public int getTabIndex() {
        return getArguments().getInt("args-tab-index");
    }

    public void requestRegion(int index, Region region) {
        // The loading state stays up until the parent answers with showRegions or showError.
        contentView.showLoading();
        callback.onRegionSelected(index, region);
    }

    public void showRegions(List<Region> list, Region region) {
        adapter.clear();
        adapter.addAll(list);

        // List.indexOf matches by equals; when the given region is null or not in the list, the
        // result is -1 and nothing is checked.
        int index = list.indexOf(region);
        if (index != -1) {
            listView.setItemChecked(index, true);
        }
        showContent();
    }

    public void resetList() {
        // Clears only when the list has items, then shows the empty state in every case.
        if (adapter.getCount() != 0) {
            adapter.clear();
        }
        contentView.showEmpty();
    }

    public void showError() {
        contentView.showError();
    }

    public void showContent() {
        contentView.showContent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The callback comes from the parent fragment, not the activity, so this fragment must be
        // added as a child fragment.
        if (getParentFragment() instanceof  LocationItemCallback) {
            this.callback = (LocationItemCallback) getParentFragment();
        } else {
            throw new IllegalArgumentException("The fragment that contains " +
                    "LocationItemFragment should implements LocationItemFragment#Callback.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentView = (ContentView) findView(R.id.content_container);
        listView = (ListView) findView(R.id.content);

        adapter = new ArrayAdapter<Region>(getActivityContext(),
                R.layout.simple_list_item_1, android.R.id.text1);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);

        // the first tab.
        if (getTabIndex() == 0) {
            requestRegion(0, null);
        }
    }

    public Region getSelectedRegion() {
        int position = listView.getCheckedItemPosition();
        // Returns null when nothing is checked, or when the checked position is beyond the current
        // list, for example after resetList.
        if (position == ListView.INVALID_POSITION
                || position < 0 || position >= adapter.getCount()) {
            return null;
        }

        return adapter.getItem(position);
    }

    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checks the item before scheduling, so getSelectedRegion already returns this choice when
        // the scheduled task runs.
        listView.setItemChecked(position, true);
        callback.scheduleShowLocation(getTabIndex(), true);
    }
}
