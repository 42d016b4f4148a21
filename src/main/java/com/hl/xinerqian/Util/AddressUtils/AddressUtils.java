/*
 * Loads a province, city and district hierarchy from the file "province_data.json" and shows it in
 * a three-column picker. The constructor parses the file into three index-aligned lists and hands
 * them to the picker. It then installs a selection callback that maps the chosen indices back to
 * names and passes them to the registered EnsureListener. Call setListener before showpvOptions,
 * because the callback calls the listener without a null check.
 */
package com.hl.xinerqian.Util.AddressUtils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddressUtils {

    private Context context;

    /**
     * Parsed provinces in file order; index i here matches index i in cityList and districtList.
     */
    private List<ProvinceBean> provinceBeanList = new ArrayList<ProvinceBean>();

    /**
     * cityList.get(i) holds the city names of province i, in the same order as that province's
     * getCityList().
     */
    private List<List<String>> cityList = new ArrayList<List<String>>();

    /**
     * districtList.get(i).get(j) is the area list of city j in province i, which forms the third
     * picker column.
     */
    private List<List<List<String>>> districtList = new ArrayList<List<List<String>>>();

    private List<String> cities;

    private OptionsPickerView pvOptions;

    private List<List<String>> districts = new ArrayList<>();

    private List<String> district;

    private EnsureListener listener;

    private PickerOptions options;

    public EnsureListener getListener() {
        return listener;
    }

    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    public AddressUtils(Context context) {
        this.context = context;
        Init();
    }

    private void Init() {
        String Json = JsonFileReader.getJson(context, "province_data.json");
        parseJson(Json);
        options = new PickerOptions(1);
        options.context = context;

        pvOptions = new OptionsPickerView(options);
        pvOptions.setTitleText("地址选择");
        // The lists must already be parsed and index-aligned here, since the picker pairs
        // positions across the three columns.
        pvOptions.setPicker(provinceBeanList, cityList, districtList);
        options.optionsSelectListener = new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Names are read from provinceBeanList rather than the picker lists; both share
                // one order, so indices 0, 1, 2 give province 0, its second city and that city's
                // third area.
                String tx = provinceBeanList.get(options1).getCityList().get(options2).getArea().get(options3);
                String city = provinceBeanList.get(options1).getCityList().get(options2).getName();
                String province = provinceBeanList.get(options1).getName();
                listener.Ensure(province, city, tx);
            }
        };
    }

    /**
     * Rebuilds every list from scratch, so a repeated call does not append duplicates. Gson maps
     * each array element to a ProvinceBean. If the text is not a valid JSON array, the
     * JSONException is printed and the lists keep whatever was added before the failure.
     */
    private void parseJson(String result) {
        district = new ArrayList<>();
        districts = new ArrayList<>();
        districtList = new ArrayList<>();
        cities = new ArrayList<>();
        cityList = new ArrayList<>();
        provinceBeanList = new ArrayList<>();
        Gson gson = new Gson();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                ProvinceBean provinceBean = gson.fromJson(jsonArray.get(i).toString(),ProvinceBean.class);
                provinceBeanList.add(provinceBean);
                // Fresh lists per province keep each province's columns separate instead of
                // sharing one list across all provinces.
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < provinceBean.getCityList().size(); j++) {
                    cities.add(provinceBean.getCityList().get(j).getName());
                    district = new ArrayList<>();
                    district = provinceBean.getCityList().get(j).getArea();
                    districts.add(district);
                }
                cityList.add(cities);
                districtList.add(districts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showpvOptions() {
        pvOptions.show();
    }

    /**
     * Receives the province, city and area names, in that order.
     */
    public interface EnsureListener {
        void Ensure(String x, String y, String z);
    }
}
