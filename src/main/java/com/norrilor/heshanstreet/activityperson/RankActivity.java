/*
 * Fetches a points ranking in one request, fills the ranked list and keeps a separate top list.
 * After the data arrives, a message is sent to a Handler whose handleMessage puts the first three
 * top entries into the head images, name labels and point labels. The back button closes the
 * activity.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.adapter.RankAdapter;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.beans.BannerBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.UILRequestManager;
import com.norrilor.heshanstreet.widget.CircleImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity extends Activity implements View.OnClickListener {

    private ListView lv;
    private RankAdapter adapter;
    private List<AppBean> list;
    /**
     * Top entries are not put in the ListView; they fill the three head, name and point views.
     */
    private List<AppBean> toplist;
    private CircleImageView tophead1, tophead2, tophead3;
    private TextView topname1, topname2, topname3, toppoint1, toppoint2, toppoint3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        this.findViewById(R.id.back).setOnClickListener(this);
        initView();
        initData();
    }

    //初始化View
    private void initView() {
        tophead1 = (CircleImageView) findViewById(R.id.rank_head1);
        tophead2 = (CircleImageView) findViewById(R.id.rank_head2);
        tophead3 = (CircleImageView) findViewById(R.id.rank_head3);
        topname1 = (TextView) findViewById(R.id.topname1);
        topname2 = (TextView) findViewById(R.id.topname2);
        topname3 = (TextView) findViewById(R.id.topname3);
        toppoint1 = (TextView) findViewById(R.id.toppoint1);
        toppoint2 = (TextView) findViewById(R.id.toppoint2);
        toppoint3 = (TextView) findViewById(R.id.toppoint3);
        toplist = new ArrayList<>();
        list = new ArrayList<>();
        adapter = new RankAdapter(this, list);
        lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
    }

    //初始化listview数据
    private void initData() {
        LinkedHashMap<String, String> postPairs = new LinkedHashMap<>();
        HttpRequest request = new HttpRequest.Builder(this, StaticURL.getRank())
                .postPairs(postPairs).isShowAnimation(true).builder();
        request.addDataListener(new HttpRequest.GetDataListener() {
            @Override
            public void getData(String resultStr) {
                Log.e("rank=====", resultStr);
                Gson gson = new Gson();
                try {
                    // Parsed only as a check: a body that is not a JSON object throws
                    // JSONException, so nothing is added and no message is sent.
                    new JSONObject(resultStr);
                    BannerBean bannerBean = gson.fromJson(resultStr, BannerBean.class);
                    // Both list and top_list must be present: addAll throws NullPointerException
                    // on null, and only JSONException is caught.
                    list.addAll(bannerBean.getList());
                    toplist.addAll(bannerBean.getTop_list());
                    adapter.notifyDataSetChanged();

                    // what 0 is the only message handleMessage acts on; it fills the top-three
                    // views.
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //返回键点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    /**
     * Created by the field initializer while the activity is built, so it is bound to that
     * thread's looper and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Needs at least three top entries, since indexes 0 to 2 are read.
                    UILRequestManager.displayImage(toplist.get(0).getPicture(), tophead1);
                    UILRequestManager.displayImage(toplist.get(1).getPicture(), tophead2);
                    UILRequestManager.displayImage(toplist.get(2).getPicture(), tophead3);
                    topname1.setText(toplist.get(0).getUsername());
                    // Each position's name and points are set from the same entry as its head
                    // image, so index 0, 1 and 2 stay aligned across the three views.
                    toppoint1.setText(toplist.get(0).getPoints());
                    topname2.setText(toplist.get(1).getUsername());
                    toppoint2.setText(toplist.get(1).getPoints());
                    topname3.setText(toplist.get(2).getUsername());
                    toppoint3.setText(toplist.get(2).getPoints());
                    break;
            }
        }
    };
}
