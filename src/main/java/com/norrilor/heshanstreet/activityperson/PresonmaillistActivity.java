/*
 * Shows a paged contact list fetched by POST and lets the user narrow it with a category popup
 * opened from three top tabs. initData posts the page number, the current type and the user id,
 * then appends the returned contacts to the list that ContactAdapter shares. Tapping a tab fetches
 * the group tree, takes one top-level element of it, fills the two popup lists and shows the
 * popup. Picking a third-level item stores its id as the type, clears the list and reloads from
 * page 1. Pull-down refresh also reloads from page 1, and pull-up loads the next page.
 */
package com.norrilor.heshanstreet.activityperson;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.entity.SelectEntity;
import com.norrilor.heshanstreet.activityperson.entity.SelectSecondEntity;
import com.norrilor.heshanstreet.activityperson.entity.SelectThirdEntity;
import com.norrilor.heshanstreet.adapter.CateMenuAdapter;
import com.norrilor.heshanstreet.adapter.CateMenuListAdapter;
import com.norrilor.heshanstreet.adapter.ContactAdapter;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.ContactBean;
import com.norrilor.heshanstreet.beans.ContactListBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.refresh.PullToRefreshView;
import com.norrilor.heshanstreet.utils.ScreenUtil;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresonmaillistActivity extends FragmentActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView mPullToRefreshView;
    /**
     * Sent as the "page" parameter; starts at 1 and is reset to 1 every time the list is cleared,
     * so page 1 always lands in an empty list.
     */
    private int mPageIndex = 1;
    /**
     * Sent as the "type" parameter; starts as "0" and is replaced by the id of the third-level
     * item picked in the popup.
     */
    private String type = "0";
    private ListView lv;
    private ContactAdapter adapter;
    /**
     * Shared with ContactAdapter: responses only append to it, so any reload must clear it and
     * call notifyDataSetChanged first.
     */
    private List<ContactBean> list;

    private PopupWindow mPopupWindow;
    private LinearLayout selectLayout;
    private ListView lv_category_menu;
    private ListView lv_categroy_content;
    private CateMenuListAdapter mMenuListadapter;
    private CateMenuAdapter menuContentAdapter;
    /**
     * Second-level entries feed the left popup list; the third-level entries of the selected
     * second-level entry feed the right one.
     */
    private List<SelectSecondEntity> selectsSecond;
    private List<SelectThirdEntity> selectsThird;
    private String id_second;
    private int mposition = 0;
    private RadioButton tv1, tv2 ,tv3;
    private ImageView img_indicator;
    /**
     * One third of the screen width; the indicator offset for tab n (0 to 2) is n times this
     * value.
     */
    private int scrollUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presonmaillist);
        // A 1080 px wide screen gives 360, so the indicator moves to 0, 360 or 720 for the three
        // tabs.
        scrollUnit = ScreenUtil.getScreenWidth(this)/3;
        initView();
        initData();
    }

    //初始化view
    private void initView() {
        // Created before the adapter because ContactAdapter holds this same instance, and later
        // adds and clears must reach it.
        list = new ArrayList<>();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        lv = (ListView) findViewById(R.id.lv);
        adapter = new ContactAdapter(this, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 1 places a call, status 0 shows a toast, and any other status does
                // nothing.
                if (list.get(position).getStatus() == 1) {
                    String mobile = list.get(position).getMobile();
                    Log.e("aaaa", mobile + "");
                    // ACTION_CALL dials at once instead of opening the dialer, which on Android
                    // needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                    startActivity(intent);
                } else if (list.get(position).getStatus() == 0) {
                    ToastUtil.showToast(PresonmaillistActivity.this, "非该党组织无权查看");
                }
            }
        });
        img_indicator = (ImageView) findViewById(R.id.img_indicator);
        tv1 = (RadioButton) findViewById(R.id.tv_party_jg);
        tv2 = (RadioButton) findViewById(R.id.tv_party_sq);
        tv3 = (RadioButton) findViewById(R.id.tv_party_fg);
        findViewById(R.id.im_back).setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);

        selectsSecond = new ArrayList<>();
        selectsThird = new ArrayList<>();
        // Both popup adapters must exist before getCatePopupWindow runs, since it attaches them to
        // the popup's lists.
        mMenuListadapter = new CateMenuListAdapter(this, selectsSecond);
        menuContentAdapter = new CateMenuAdapter(this, selectsThird);
        selectLayout = (LinearLayout) findViewById(R.id.ll_cate_select);
        getCatePopupWindow();
    }

    //初始化listview数据
    private void initData() {
        // LinkedHashMap keeps the pairs in insertion order: page, type, user_id.
        LinkedHashMap<String, String> postPairs = new LinkedHashMap<>();
        postPairs.put("page", mPageIndex + "");
        postPairs.put("type", type);
        postPairs.put("user_id", MyApplication.mId);
        HttpRequest request = new HttpRequest
                .Builder(this, StaticURL.getContacts())
                .postPairs(postPairs)
                .builder();
        request.addDataListener(new HttpRequest.GetDataListener() {
            @Override
            public void getData(String dataStr) {
                Log.e("contactdataStr======", dataStr);
                Gson gson = new Gson();
                try {
                    // Parsed only as a check: a body that is not a JSON object throws
                    // JSONException, so Gson is skipped and the list stays unchanged.
                    new JSONObject(dataStr);
                    ContactListBean contactListBean = gson.fromJson(dataStr, ContactListBean.class);
                    // A null list on page 1 means there is no data at all, and on a later page
                    // that the end was reached; mPageIndex is not stepped back in either case.
                    if (contactListBean.getList() == null && mPageIndex == 1) {
                        ToastUtil.showToast(PresonmaillistActivity.this, "数据为空");
                    } else if (contactListBean.getList() == null && mPageIndex > 1) {
                        ToastUtil.showToast(PresonmaillistActivity.this, "无更多数据");
                    } else {
                        // Appends rather than replaces, which is why callers clear the list before
                        // asking for page 1.
                        list.addAll(contactListBean.getList());
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //初始化筛选弹窗
    private void getCatePopupWindow() {
        View mView = View.inflate(this, R.layout.select_cate_layout, null);
        lv_category_menu = (ListView) mView.findViewById(R.id.lv_category_menu);
        lv_category_menu.setAdapter(mMenuListadapter);
        lv_category_menu.setOnItemClickListener(new OnMenuListClick());
        // The popup fills the whole screen, and its translucent background dims the area below the
        // menu content.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The touch interceptor uses the bottom edge of this layout as the boundary between the
        // menu and the dimmed area.
        final LinearLayout layout = (LinearLayout) mView.findViewById(R.id.select_cate_layout);
        lv_categroy_content = (ListView) mView.findViewById(R.id.lv_categroy_content);
        lv_categroy_content.setAdapter(menuContentAdapter);
        lv_categroy_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked item's id becomes the filter, and the list restarts from an empty
                // page 1 before the popup closes.
                type = selectsThird.get(position).getId();
                list.clear();
                adapter.notifyDataSetChanged();
                mPageIndex = 1;
                initData();
                mPopupWindow.dismiss();
            }
        });
        // Focusable so the popup receives touches and the back key while it is open.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.anim_popupwindow);
        // ARGB colour: translucent black used to dim the screen under the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPopupWindow.setBackgroundDrawable(dw);
        // Together with the background drawable set above, this lets touches outside the popup
        // window dismiss it.
        mPopupWindow.setOutsideTouchable(true);

        // Because the popup is full screen, a touch below the menu still falls inside the window,
        // so it is checked here by hand.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ms) {
                // 获取下面区域的Y坐标
                final int bottom_h = layout.getBottom();
                // 获取屏幕点击处的Y坐标
                int y = (int) ms.getY();
                if (ms.getAction() == MotionEvent.ACTION_UP) {
                    // Touch coordinates are relative to the popup view, so a release below the
                    // layout's bottom means the user lifted a finger on the dimmed area.
                    if (y > bottom_h) {
                        // 消失
                        mPopupWindow.dismiss();
                    }
                }
                // Returning false lets normal handling go on, so list item clicks inside the popup
                // still work.
                return false;
            }
        });
    }

    //顶部tab移动动画
    public void scrollLine(float distance) {
        // translationX is an absolute offset from the view's layout position, so passing 0 returns
        // the indicator to the first tab.
        ObjectAnimator.ofFloat(img_indicator, "translationX", distance).setDuration(500).start();
    }

    //顶部点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back: //返回键点击事件
                finish();
                break;
            case R.id.tv_party_jg: //机关顶部点击事件
                // The request runs through a listener, so the popup opens only when the response
                // arrives, while the indicator and colours change at once.
                getJGSelection();
                scrollLine(0);
                tv1.setTextColor(getResources().getColor(R.color.main_select));
                tv2.setTextColor(getResources().getColor(R.color.tab_normal_text));
                tv3.setTextColor(getResources().getColor(R.color.tab_normal_text));
                break;
            case R.id.tv_party_sq: //社区顶部点击事件
                getSQSelection();
                scrollLine(scrollUnit);
                tv1.setTextColor(getResources().getColor(R.color.tab_normal_text));
                tv2.setTextColor(getResources().getColor(R.color.main_select));
                tv3.setTextColor(getResources().getColor(R.color.tab_normal_text));
                break;
            case R.id.tv_party_fg: //非公顶部点击事件
                getFGSelection();
                scrollLine(2*scrollUnit);
                tv1.setTextColor(getResources().getColor(R.color.tab_normal_text));
                tv2.setTextColor(getResources().getColor(R.color.tab_normal_text));
                tv3.setTextColor(getResources().getColor(R.color.main_select));
                break;
            default:
                break;
        }
    }

    //机关部分筛选
    private void getJGSelection() {
        LinkedHashMap<String, String> postPairs = new LinkedHashMap<>();
        // The body is empty, and all three tabs call the same group endpoint; each tab reads a
        // different element of the returned array.
        HttpRequest request = new HttpRequest.Builder(this, StaticURL.getGroup()).postPairs(postPairs).builder();
        request.addDataListener(new HttpRequest.GetDataListener() {
            @Override
            public void getData(String resultStr) {
                Log.e("contact=========", resultStr);
                Gson gson = new Gson();
                try {
                    JSONArray jsonArray = new JSONArray(resultStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each pass parses element 0 and replaces selectsSecond, so it ends up
                        // holding element 0's second-level list; an array with no elements leaves
                        // the previous entries, and a missing element throws JSONException, so the
                        // popup is not shown.
                        SelectEntity entityList = gson.fromJson(jsonArray.getString(0), SelectEntity.class);
                        selectsSecond.clear();
                        selectsSecond.addAll(entityList.getSecond_list());
                    }
                    selectsThird.clear();
                    // A group without second-level entries leaves the third list empty.
                    if (!selectsSecond.isEmpty()) {
                        selectsThird.addAll(selectsSecond.get(0).getThird_list());
                    }
                    mMenuListadapter.notifyDataSetChanged();
                    menuContentAdapter.notifyDataSetChanged();
                    // The popup is shown only after both adapters are told of the new data, so it
                    // opens with the fresh lists under selectLayout.
                    mPopupWindow.showAsDropDown(selectLayout, 0, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //社区部分筛选
    private void getSQSelection() {
        LinkedHashMap<String, String> postPairs = new LinkedHashMap<>();
        HttpRequest request = new HttpRequest.Builder(this, StaticURL.getGroup()).postPairs(postPairs).builder();
        request.addDataListener(new HttpRequest.GetDataListener() {
            @Override
            public void getData(String resultStr) {
                Log.e("contact=========", resultStr);
                Gson gson = new Gson();
                try {
                    JSONArray jsonArray = new JSONArray(resultStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Reads element 1 of the group array; an array with fewer than two
                        // elements throws JSONException and the popup stays closed.
                        SelectEntity entityList = gson.fromJson(jsonArray.getString(1), SelectEntity.class);
                        selectsSecond.clear();
                        selectsSecond.addAll(entityList.getSecond_list());
                    }
                    selectsThird.clear();
                    if (!selectsSecond.isEmpty()) {
                        selectsThird.addAll(selectsSecond.get(0).getThird_list());
                    }
                    mMenuListadapter.notifyDataSetChanged();
                    menuContentAdapter.notifyDataSetChanged();
                    mPopupWindow.showAsDropDown(selectLayout, 0, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //非公部分筛选
    private void getFGSelection() {
        LinkedHashMap<String, String> postPairs = new LinkedHashMap<>();
        HttpRequest request = new HttpRequest.Builder(this, StaticURL.getGroup()).postPairs(postPairs).builder();
        request.addDataListener(new HttpRequest.GetDataListener() {
            @Override
            public void getData(String resultStr) {
                Log.e("contact=========", resultStr);
                Gson gson = new Gson();
                try {
                    JSONArray jsonArray = new JSONArray(resultStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Reads element 2 of the group array; an array with fewer than three
                        // elements throws JSONException and the popup stays closed.
                        SelectEntity entityList = gson.fromJson(jsonArray.getString(2), SelectEntity.class);
                        selectsSecond.clear();
                        selectsSecond.addAll(entityList.getSecond_list());
                    }
                    selectsThird.clear();
                    if (!selectsSecond.isEmpty()) {
                        selectsThird.addAll(selectsSecond.get(0).getThird_list());
                    }
                    mMenuListadapter.notifyDataSetChanged();
                    menuContentAdapter.notifyDataSetChanged();
                    mPopupWindow.showAsDropDown(selectLayout, 0, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //上拉加载
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request, and the response is appended to the rows
        // already shown.
        mPageIndex++;
        initData();
        // Called right after the request is sent, not when its response arrives.
        mPullToRefreshView.onRefreshComplete();
    }

    //下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing and notifying before the reload keeps old rows from staying on screen while
        // page 1 is fetched.
        list.clear();
        adapter.notifyDataSetChanged();
        mPageIndex = 1;
        initData();
        mPullToRefreshView.onRefreshComplete();
    }

    //筛选一级部分
    class OnMenuListClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Records the tapped first-level index; the adapter's click index highlights that row.
            mposition = position;
            mMenuListadapter.setClickIndex(position);
            mMenuListadapter.notifyDataSetChanged();
            // The right-hand list switches to the tapped entry's third-level list, and setData
            // gives the adapter the same reference that the item-click handler reads.
            selectsThird = selectsSecond.get(position).getThird_list();
            menuContentAdapter.setData(selectsThird);
            // Scrolls the right-hand list back to its first row so a short new list is not shown
            // scrolled past its end.
            lv_categroy_content.setSelection(0);
            menuContentAdapter.notifyDataSetChanged();
        }
    }
}
