/*
 * Shows a user's friend list from the server, sorted by the pinyin first letter of each remark
 * name, with a side bar of letters for jumping and a horizontal row of suggested users above it.
 * initWidget reads the "type" and "userId" extras and then starts two independent requests.
 * getDate fills the shared users list and pages forward when the list is scrolled to the bottom.
 * getInterestUser adds one avatar view per suggested user. Tapping a row opens ShopCenterActivity
 * for that user. On the viewer's own list, a long press opens SetNameActivity for a result, and
 * onActivityResult writes the returned remark back into users at the passed position.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.FocusAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.UserInfo;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.user.GetInterestRequest;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.response.user.InterestBean;
import com.jalribex.freetime.hunter.response.user.InterestResponse;
import com.jalribex.freetime.hunter.utils.CharacterParser;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PinyinComparator;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class FocusActivity extends BaseActivity {

    private ListView lv_visiter;
    /**
     * Backing list shared with the adapter. It is sorted in place, so list positions and the
     * indexes used by the click handlers stay aligned.
     */
    private ArrayList<UserInfo> users = new ArrayList<UserInfo>();
    private LinearLayout interestingLayout;

    private SideBar sideBar;
    private TextView dialog;
    private FocusAdapter adapter;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator<UserInfo> pinyinComparator;

    /**
     * Sent unchanged as the "type" query parameter; it defaults to 1 when the extra is absent.
     */
    private int type;
    /**
     * Whose friends are listed. The long-press handler calls equals on it, so the extra must be
     * present.
     */
    private String userId;
    private LinearLayout ll_more;
    /**
     * Zero-based page index. getDate sends page * pageSize as the "page" offset, so page 1 sends
     * "2000".
     */
    private int page = 0;
    private int pageSize = 2000;
    /**
     * When true, the next successful response clears users before appending; the scroll listener
     * sets it false so pages accumulate.
     */
    private boolean isFresh;
    /**
     * Turned off once a response returns fewer than 10 items, which stops the scroll listener from
     * requesting more pages.
     */
    private boolean canLoadMore = true;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_focus);
        type = getIntent().getIntExtra("type", 1);
        userId = getIntent().getStringExtra("userId");
        setTitle("好友");
        findViewById(R.id.btn_back).setOnClickListener(this);
        lv_visiter = (ListView) findViewById(R.id.lv_list);
        interestingLayout = (LinearLayout) findViewById(R.id.interestingLayout);
        // initView must run before getDate because the response callback uses characterParser,
        // pinyinComparator and ll_more, which are created there.
        initView();
        getDate();
        getInterestUser();
        lv_visiter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FocusActivity.this, ShopCenterActivity.class);
                ShopBean shopBean = new ShopBean();
                // The position indexes users directly, which works because the adapter is built on
                // that same list; the id is converted to a String by concatenation.
                shopBean.setClaimUserId(users.get(position).getUserId() + "");
                intent.putExtra("shopBean", shopBean);
                startActivity(intent);
            }
        });
        lv_visiter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Remarks can only be edited on the logged-in member's own list, identified by
                // comparing userId with the member id stored in SharedPreferences.
                if(userId.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))){
                    Intent intent = new Intent(FocusActivity.this, SetNameActivity.class);
                    intent.putExtra("mTargetId",users.get(position).getMakeId());
                    // Falls back to the nickname when the remark is blank after trimming.
                    if (TextUtils.isEmpty(users.get(position).getRemarkAndname().trim())) {
                        intent.putExtra("userName", users.get(position).getNickname());
                    } else {
                        intent.putExtra("userName", users.get(position).getRemarkAndname().trim());
                    }
                    intent.putExtra("position", position);
                    // Request code 0; the edited remark comes back through onActivityResult.
                    startActivityForResult(intent,0);
                }

                // Returning true consumes the long press in every case, so no normal click follows
                // it, even on someone else's list.
                return true;
            }
        });
    }

    private void initView() {
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator<UserInfo>();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letter touches before the first response has created the adapter are ignored.
                if (adapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_visiter.setSelection(position);
                }

            }
        });
        lv_visiter.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Scroll state 0 is SCROLL_STATE_IDLE, so a new page is requested only when
                // scrolling stops with the last row visible and more pages are still allowed.
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && canLoadMore) {
                    // 到达底部了并且当前是滚动停止状态
                    ll_more.setVisibility(View.VISIBLE);
                    // Cleared so the next response appends to the existing users instead of
                    // replacing them.
                    isFresh = false;
                    page++;
                    getDate();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * Uses the logged-in member id rather than the userId extra, and always asks for the first 20
     * suggestions.
     */
    private void getInterestUser() {
        GetInterestRequest request = new GetInterestRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.setPage(0);
        request.setPageSize(20);
        RequestManager.builder().setResponse(InterestResponse.class)
                .setRequestListener(new RequestInterface<InterestResponse>() {
                    @Override
                    public void onReceivedData(final InterestResponse response) {
                        if (response != null && response.succeeded()) {
                            //配置数据
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //更新UI
                                    addLayout(response.getItems());
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse error) {
                    }
                })
                .requestByGet(request);
    }

    /**
     * Appends without clearing, so each call adds a new set of avatars.
     */
    private void addLayout(ArrayList<InterestBean> interestBeans) {
        for (InterestBean interestBean : interestBeans) {
            interestingLayout.addView(getInterestView(interestBean));
        }
    }

    private View getInterestView(final InterestBean interestBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.lv_grid_interest, null);
        // Each tile is 80dp square; the 10 left margin is in raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(this, 80), CommonUtils.dip2px(this, 80));
        layoutParams.leftMargin = 10;
        view.setLayoutParams(layoutParams);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
        // TextUtils.isEmpty is true for null as well as "", so a missing image also gets the
        // placeholder.
        if (TextUtils.isEmpty(interestBean.getFaceImage())) {
            avatar.setImageResource(R.drawable.img_load_160x160);
        } else {
            Glide.with(this).load(interestBean.getFaceImage()).into(avatar);
        }
        nameTv.setText(interestBean.getNickName());
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FocusActivity.this, ShopCenterActivity.class);
                ShopBean shopBean = new ShopBean();
                shopBean.setClaimUserId(interestBean.getUserId() + "");
                intent.putExtra("shopBean", shopBean);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Fetches one page of the user's fans/friends list with act "item_fans" and merges it into
     * users.
     */
    private void getDate() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page * pageSize));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("act", "item_fans");
        JsonUTF8Request jsonUTF8Request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtil.i(jsonObject.toString());
                        PromptUtil.closeProgressDialog();
                        if (jsonObject.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // When isFresh is false the new items are appended after those already
                            // loaded.
                            if (isFresh) users.clear();
                            ArrayList<UserInfo> temp = gson.fromJson(jsonObject.optJSONArray("items").toString(), new TypeToken<ArrayList<UserInfo>>() {
                            }.getType());
                            users.addAll(temp);
                            // The title shows the total loaded so far, not the size of this page.
                            setTitle("好友" + " (" + users.size() + ")");
                            // Sort letters are recomputed for every user, not just the new ones,
                            // before the whole list is re-sorted.
                            for (UserInfo user : users) {
                                String pinyin = characterParser.getSelling(user.getRemarkAndname().trim());
                                // The first pinyin character is upper-cased; an empty result
                                // becomes "#". For example, a pinyin string starting with "z"
                                // yields "Z".
                                String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

                                // 正则表达式，判断首字母是否是英文字母
                                if (sortString.matches("[A-Z]")) {
                                    user.setSortLetters(sortString.toUpperCase());
                                } else {
                                    user.setSortLetters("#");
                                }
                            }
                            // 根据a-z进行排序源数据
                            Collections.sort(users, pinyinComparator);
                            // The first success creates the adapter on the shared users list;
                            // later ones only notify it, because the list object stays the same.
                            if (adapter == null) {
                                adapter = new FocusAdapter(FocusActivity.this, users);
                                lv_visiter.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Paging stops on a short page. A page of 150 items keeps canLoadMore
                            // true and allows another request, while a following page of 0 items
                            // turns it off.
                            if (temp.size() < 10) {
                                ll_more.setVisibility(View.GONE);
                                canLoadMore = false;
                            }
                        } else {
                            // A non-200 status leaves the list unchanged and only shows the
                            // network error toast.
                            PromptUtil.showToast(FocusActivity.this, R.string.Network_error);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(),
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        // The request goes on the app-wide Volley queue, which delivers these callbacks on the
        // main thread.
        MyApplication.getmQueue().add(jsonUTF8Request);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the value of RESULT_CANCELED, so SetNameActivity has to finish with code 0 and
        // an intent carrying "position" and "markName".
        if(resultCode==0 && data != null){
            int position=data.getIntExtra("position",0);
            String markName=data.getStringExtra("markName");
            // Only the remark is replaced; the sort letters and order stay as they were until the
            // next load.
            users.get(position).setRemarkAndname(markName);
            adapter.notifyDataSetChanged();
        }
    }
}
