/*
 * Shows logistics companies fetched from the server as a list sorted by pinyin initial, with a
 * side letter bar for jumping through it, and returns the tapped company to the caller. initWidget
 * sets the layout and calls initViews, which wires the list and side bar, shows a progress dialog
 * and starts getLogistics. When the response holds items, setDataSource runs on the UI thread: it
 * gives each entry a sort letter, sorts the list and attaches a LogisticsAdapter. The progress
 * dialog is closed on every outcome. A tap returns the entry at that position as the "logistics"
 * extra with RESULT_OK.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.request.GetLogisticsRequest;
import com.jalribex.freetime.hunter.response.GetLogisticsResponse;
import com.jalribex.freetime.hunter.response.LogisticsEntity;
import com.jalribex.freetime.hunter.utils.CharacterParser;
import com.jalribex.freetime.hunter.utils.PinyinComparator;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 物流公司列表
 * */
public class WuLiuCompanyListActivity extends BaseActivity {

	private Context context = this;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * Starts empty and is replaced by the response items. The item click indexes into this list,
	 * which matches the rows because the adapter is built from the same sorted list.
	 */
	private List<LogisticsEntity> SourceDateList = new ArrayList<LogisticsEntity>();
	/**
	 * pinyin and sortString are scratch values used only inside the loop in setDataSource.
	 */
	private String pinyin;
	private String sortString;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator<LogisticsEntity> pinyinComparator;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_company_list);
		MobclickAgent.onEvent(this, "addFriend");
		setTitle("物流公司");
		findViewById(R.id.btn_back).setOnClickListener(this);
		initViews();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void initViews() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// LogisticsEntity must be Serializable, or this cast throws.
				intent.putExtra("logistics", (Serializable) SourceDateList.get(position));
				setResult(RESULT_OK, intent);
				finish();

			}
		});

		// The progress dialog is closed once the request ends, after the list has been filled when
		// data arrived.
		PromptUtil.createDialog(this).show();
		// Created before the request starts, so both exist by the time setDataSource runs from the
		// callback.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator<LogisticsEntity>();
		getLogistics();
	}

	private void getLogistics() {
		GetLogisticsRequest r = new GetLogisticsRequest(this);
		RequestManager.builder().setResponse(GetLogisticsResponse.class)
 .setRequestListener(new RequestInterface<GetLogisticsResponse>() {

			@Override
			public void onReceivedData(GetLogisticsResponse response) {
				// A null response, a failed response, or one with no items falls through to
				// closeProgressOnUiThread, and no adapter is attached.
				if (response != null && response.succeeded()) {
					SourceDateList = response.getItems();
					if (null != SourceDateList && SourceDateList.size() > 0) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								setDataSource();
								PromptUtil.closeProgressDialog();
							}
						});
						// Returning here stops the dialog from being closed twice. In this path
						// the Runnable closes it after setDataSource.
						return;
					}
				}
				closeProgressOnUiThread();
			}

			@Override
			public void onErrorData(ErrorResponse errorData) {
				closeProgressOnUiThread();
			}
		}).requestByGet(r);
	}

	private void closeProgressOnUiThread() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PromptUtil.closeProgressDialog();
			}
		});
	}

	/**
	 * 适配器
	 */
	private LogisticsAdapter adapter;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;

	/**
	 * 为ListView填充数据
	 *
	 */
	private void setDataSource() {
		// The sort letter is the uppercased first character of the name's pinyin, or "#" when that
		// is not A to Z. For example, pinyin "abc" gives "A" and a name starting with "1" gives
		// "#". An empty pinyin string would make substring throw.
		for (int i = 0; i < SourceDateList.size(); i++) {
			pinyin = characterParser.getSelling(SourceDateList.get(i)
					.getLogisticsName());
			sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				SourceDateList.get(i).setSortLetters(
						sortString.toUpperCase());
			} else {
				SourceDateList.get(i).setSortLetters("#");
			}
		}
		if (SourceDateList.size() > 0) {
			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					if (adapter != null && adapter.getCount() != 0) {
						// A -1 result, meaning no entry starts with that letter, is ignored and
						// the list keeps its scroll position.
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}
					}
				}
			});
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			// Sorting happens before the adapter is built, so adapter positions, section lookups
			// and the click handler's index all refer to the sorted order.
			adapter = new LogisticsAdapter(context, SourceDateList);
			sortListView.setAdapter(adapter);
		}
	}

}
