/*
 * Hosts a three-tab province, city and district picker: a pager of three LocationItemFragment
 * pages, an underline indicator and three tappable title views. Page changes arrive in
 * onPageSelected, which loads a tab's list from the region checked on the tab before it. List
 * requests come back in onRegionSelected, which keeps one network request in flight and records
 * its tab in currentIndex. onResponse and onErrorResponse then route the result by that index. The
 * host activity must implement LocationCallback, whose names seed the titles and the item checked
 * when a list arrives.
 */
package com.jalrevex.math.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.jalrevex.math.api.RequestManager;
import com.jalrevex.math.widget.HeaderSearchView;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.zyt.common.BaseFragment;
import com.zyt.common.NamedRunnable;
import com.zyt.common.util.Lists;
import com.zyt.common.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import me.bwst.d1009.edu.R;

public class LocationFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        RequestManager.Callback, LocationItemCallback {

    /**
     * Assigned in onAttach; initRegions reads the three starting names from it.
     */
    LocationCallback callback;

    private CheckedTextView provinceView;
    private CheckedTextView cityView;
    private CheckedTextView districtView;

    private HeaderSearchView header;
    private ViewPager pager;

    /**
     * Stay null until LocationPagerAdapter.getItem creates each page; onPageSelected checks for
     * null, while the response handlers assume the page exists.
     */
    LocationItemFragment provinceFragment;
    LocationItemFragment cityFragment;
    LocationItemFragment districtFragment;

    UnderlinePageIndicator indicator;

    /**
     * Tab of the most recent request; parseRegions and onErrorResponse use it to choose which list
     * gets the result.
     */
    private int currentIndex;

    /**
     * Non-null only while a request is in flight; onResponse and onErrorResponse clear it.
     */
    private com.android.volley.Request pendingRequest;
    /**
     * Kept so that a newer scheduleShowLocation cancels the one still waiting.
     */
    private NamedRunnable pendingShowLocation;

    /**
     * Passed to showRegions so the matching entry, if present, is checked when a list arrives.
     */
    Region selectedProvince;
    Region selectedCity;
    Region selectedDistrict;

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each tab requests data only while its list is empty; a filled list is just shown again.
        if (position == 0) {
            if (provinceFragment == null) {
                return;
            }

            if (provinceFragment.getCount() <= 0) {
                provinceFragment.requestRegion(position, null);
            } else {
                provinceFragment.showContent();
            }
        } else if (position == 1) {
            if (cityFragment == null) {
                return;
            }

            // The city list needs a province checked on tab 0; with none checked it shows the
            // empty state rather than sending a request.
            if (cityFragment.getCount() <= 0) {
                Region province = null;
                if (provinceFragment != null) {
                    province = provinceFragment.getSelectedRegion();
                }

                if (province == null) {
                    cityFragment.resetList();
                } else {
                    cityFragment.requestRegion(position, province);
                }
            } else {
                cityFragment.showContent();
            }
        } else if (position == 2) {
            if (districtFragment == null) {
                return;
            }

            // Same rule one level down: the district request needs a city checked on tab 1.
            if (districtFragment.getCount() <= 0) {
                Region city = null;
                if (cityFragment != null) {
                    city = cityFragment.getSelectedRegion();
                }

                if (city == null) {
                    districtFragment.resetList();
                } else {
                    districtFragment.requestRegion(position, city);
                }
            } else {
                districtFragment.showContent();
            }
        }
        // updateHeaderTitle reads the pager's current item, so it runs once whichever branch
        // returned early or not.
        updateHeaderTitle();
    }

    @Override
    public void onRegionSelected(int tabIndex, Region region) {
        // A repeat request for the tab that is already loading is dropped. A request for a
        // different tab cancels the pending one, because currentIndex can only route one reply.
        if (currentIndex == tabIndex && pendingRequest != null) {
            return;
        }

        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        if (tabIndex == 0) {
            currentIndex = 0;
            pendingRequest = RequestManager.getInstance().requestProvinces(this);
        } else if (tabIndex == 1) {
            currentIndex = 1;
            // region must be non-null for tabs 1 and 2; LocationItemFragment passes the parent
            // region checked on the previous tab.
            pendingRequest = RequestManager.getInstance()
                    .requestCities(region.code, this);
        } else if (tabIndex == 2) {
            currentIndex = 2;
            pendingRequest = RequestManager.getInstance()
                    .requestDistricts(region.code, this);
        } else {
            throw new IllegalArgumentException("Unsupported Operation.");
        }
        // The built request is only sent once it is added to the shared queue.
        RequestManager.getInstance().getRequestQueue().add(pendingRequest);
    }

    @Override
    public void scheduleShowLocation(int tabIndex, boolean includeGrandchild) {
        if (pendingShowLocation != null) {
            // Cancelling the earlier task means rapid taps lead to only the last one running.
            scheduler.cancel(pendingShowLocation);
        }

        pendingShowLocation = new ShowLocationTask(this, "Show Location", this, tabIndex);
        // Waits 300 ms when includeGrandchild is true, otherwise runs at once.
        scheduler.schedule(pendingShowLocation, includeGrandchild ? 300L : 0L);
    }

    @Override
    public void onResponse(Object response) {
        // Clearing the field lets onRegionSelected accept a new request for the same tab.
        pendingRequest = null;
        parseRegions((JSONObject) response);
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        pendingRequest = null;
        if (currentIndex == 0) {
            provinceFragment.showError();
        } else if (currentIndex == 1) {
            cityFragment.showError();
        } else if (currentIndex == 2) {
            districtFragment.showError();
        }
    }

    public void parseRegions(JSONObject obj) {
        // A reply without a "data" array is handled as a failure, with a null error, which shows
        // the error state on the current tab.
        JSONArray array = obj.optJSONArray("data");
        if (array == null) {
            onErrorResponse(null);
            return;
        }

        int n = array.length();
        List<Region> regions = Lists.newArrayList(n);
        for (int i = 0; i < n; i++) {
            // Entries that are not objects are skipped; missing fields take the optInt and
            // optString defaults.
            JSONObject child = array.optJSONObject(i);
            if (child == null) {
                continue;
            }

            int id = child.optInt("id");
            String code = child.optString("code");
            String name = child.optString("name");

            Region region = new Region(id, code, name);
            regions.add(region);
        }

        if (currentIndex == 0) {
            provinceFragment.showRegions(regions, selectedProvince);
        } else if (currentIndex == 1) {
            cityFragment.showRegions(regions, selectedCity);
        } else if (currentIndex == 2) {
            districtFragment.showRegions(regions, selectedDistrict);
        }
    }

    public void initRegions() {
        // Wraps the host's three names in Region objects with fixed negative ids and codes; only
        // the names are shown by refreshTitles.
        selectedProvince = new Region(-1, "-1", callback.getProvinceName());
        selectedCity = new Region(-2, "-2", callback.getCityName());
        selectedDistrict = new Region(-3, "-3", callback.getDistrictName());

        refreshTitles();
    }

    public void refreshTitles() {
        // refresh titles.
        if (selectedProvince != null
                && !StringUtils.isEmpty(selectedProvince.name)) {
            provinceView.setText(selectedProvince.name);
        } else {
            provinceView.setText(R.string.province);
        }
        if (selectedCity != null
                && !StringUtils.isEmpty(selectedCity.name)) {
            cityView.setText(selectedCity.name);
        } else {
            cityView.setText(R.string.city);
        }
        if (selectedDistrict != null
                && !StringUtils.isEmpty(selectedDistrict.name)) {
            districtView.setText(selectedDistrict.name);
        } else {
            districtView.setText(R.string.district);
        }
        updateHeaderTitle();
    }

    public void updateHeaderTitle() {
        // Uses the pager's current item rather than a passed position, so the pager must already
        // be assigned in onViewCreated.
        int pos = pager.getCurrentItem();
        if (pos == 0) {
            header.setTitle(R.string.select_loc_province);
        } else if (pos == 1) {
            header.setTitle(R.string.select_loc_city);
        } else if (pos == 2) {
            header.setTitle(R.string.select_loc_district);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attaching to an activity without LocationCallback fails at once instead of failing later
        // in initRegions.
        if (activity instanceof LocationCallback) {
            this.callback = (LocationCallback) activity;
        } else {
            throw new IllegalArgumentException("The activity that contains " +
                    "LocationFragment should implements LocationFragment#Callback.");
        }
    }

    @Override
    public void onClick(View v) {
        // Moving the indicator moves the bound pager, and the change reaches onPageSelected
        // through the indicator's listener.
        if (v == provinceView) {
            indicator.setCurrentItem(0);
        } else if (v == cityView) {
            indicator.setCurrentItem(1);
        } else if (v == districtView) {
            indicator.setCurrentItem(2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        provinceView = (CheckedTextView) findView(R.id.province);
        cityView = (CheckedTextView) findView(R.id.city);
        districtView = (CheckedTextView) findView(R.id.district);

        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        districtView.setOnClickListener(this);

        header = (HeaderSearchView) findView(R.id.header);
        header.setHeaderListener(new HeaderBackListener(this));

        pager = (ViewPager) findView(R.id.pager);

        // 先缓存2个页，省可以直接加载数据
        pager.setOffscreenPageLimit(2);
        // The adapter stores each page it creates into the three page fields above.
        pager.setAdapter(new LocationPagerAdapter(this, getChildFragmentManager(), getActivityContext()));

        indicator = (UnderlinePageIndicator) findView(R.id.indicator);
        indicator.setFades(false);
        indicator.setOnPageChangeListener(this);
        // Binds the pager to the indicator, starting on page 0; page changes reach this class
        // through the listener set just before.
        indicator.setViewPager(pager, 0);

        // Runs last because refreshTitles needs the title views, and updateHeaderTitle needs the
        // pager, assigned above.
        initRegions();
    }
}
