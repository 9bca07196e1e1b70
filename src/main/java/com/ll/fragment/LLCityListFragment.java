/*
 * Shows a city picker: one list filled from Constant.city, where tapping a row passes that city's
 * id and name to the host's CitySelect and closes the fragment. The five blank regions around the
 * list each only pop the back stack; unlike the area and category pickers, they never call
 * DisSelect. The host must set mShopActivity before a row is tapped.
 */
package com.ll.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ll.adatper.CityAdapter;
import com.ll.common.BasePageFragment;
import com.ll.ipay.R;
import com.ll.util.Constant;

import java.util.ArrayList;

public class LLCityListFragment extends BasePageFragment {
    private LinearLayout city_left_below;
    private LinearLayout city_right_below;
    private LinearLayout ll_city_middle_below;
    private LinearLayout city_left;
    private LinearLayout city_right;
    private ListView mListLeft;
    public LLShopListActivity mShopActivity;
    private ArrayList<String> mIds;
    int mLeftPos = 0;
    int mRightPos = 0;

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_city, null);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void initView() {
        city_left_below = (LinearLayout) mView.findViewById(R.id.city_left_below);
        city_right_below = (LinearLayout) mView.findViewById(R.id.city_right_below);
        ll_city_middle_below = (LinearLayout) mView.findViewById(R.id.ll_city_middle_below);
        city_left = (LinearLayout) mView.findViewById(R.id.city_left);
        city_right = (LinearLayout) mView.findViewById(R.id.city_right);

        mListLeft = (ListView) mView.findViewById(R.id.city_middle);
        // The adapter and the click listener both read Constant.city, so a row position indexes
        // the same entry as long as that list is not replaced while the picker is open.
        CityAdapter mCityAdapter = new CityAdapter(getActivity());
        mCityAdapter.setData(Constant.city);
        mListLeft.setAdapter(mCityAdapter);
        mListLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // mShopActivity is used without a null check here.
                mShopActivity.CitySelect(Constant.city
                        .get(position).cityId, Constant.city
                        .get(position).cityName);
                // Closes the picker right after reporting the choice.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected void setOnClickListener() {
        //第一个左方下面
        city_left_below.setOnClickListener(this);
        //第一个右方下面
        city_right_below.setOnClickListener(this);
        //城市的中间下面（listView选择之后的返回）
        ll_city_middle_below.setOnClickListener(this);
        // The upper-left and upper-right regions, which onClick treats like the three regions
        // below.
        city_left.setOnClickListener(this);
        city_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each listed region just pops the fragment; no selection is reported and DisSelect is not
        // called.
        switch (v.getId()) {
            case R.id.city_left://第一个左方上面
                getFragmentManager().popBackStack();
                break;
            case R.id.city_left_below://第一个左方下面
                getFragmentManager().popBackStack();
                break;
            case R.id.ll_city_middle_below://城市的中间下面（listView选择之后的返回）
                getFragmentManager().popBackStack();
                break;
            case R.id.city_right://第一个右方上面
                getFragmentManager().popBackStack();
                break;
            case R.id.city_right_below://第一个右方下面
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

}
