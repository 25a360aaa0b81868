/*
 * Shows a list of skills as the top-level rows of an expandable list that has no child rows,
 * filling each row from a Skill. When the menu flag is set, each row also offers delete, refresh,
 * list and unlist buttons. Row views are recycled through a Holder kept as the view's tag. Each
 * button posts a form request to the skill endpoint through the application's Volley queue. On a
 * JSON reply whose status is 200, the adapter edits its own list or a skill's status and calls
 * notifyDataSetChanged so the rows redraw.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillListAdapter extends BaseExpandableListAdapter {
	private ArrayList<Skill> skills;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Fixed at construction; decides on every bind whether the row's action menu is visible.
	 */
	private boolean showMenu;
	/**
	 * A single confirm dialog, built on the first delete click and reused for every row after
	 * that.
	 */
	private MyAlertDialog dialog;
	/**
	 * Index of the row whose delete button was clicked last. The shared dialog's confirm listener
	 * reads this field, so it acts on the latest row and not on the row the dialog was first built
	 * for.
	 */
	private int curPosition;

	/**
	 * Keeps the given list by reference, so removals made by delete callbacks change the caller's
	 * list too.
	 */
	public SkillListAdapter(Context context, ArrayList<Skill> skill_list,
			boolean showMenu) {
		this(context, showMenu);
		this.skills = skill_list;
	}

	/**
	 * Leaves skills null, so getGroupCount returns 0 and no rows are drawn.
	 */
	public SkillListAdapter(Context context, boolean showMenu) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.showMenu = showMenu;
	}

	/**
	 * The child methods return empty values and getChildrenCount is 0, so each group is a plain
	 * row with nothing to expand.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return null;
	}

	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	public int getGroupCount() {
		if (skills == null) {
			return 0;
		} else {
			return skills.size();
		}
	}

	/**
	 * Returns the Skill itself; the index must be below getGroupCount.
	 */
	public Object getGroup(int groupPosition) {
		return skills.get(groupPosition);
	}

	/**
	 * The position serves as the id, which matches hasStableIds returning false: removing a row
	 * shifts the ids of all rows after it.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Binds one skill row, reusing convertView and its Holder when the list hands one back. Every
	 * visibility is set here because a recycled view keeps the state of the row it last showed.
	 */
	public View getGroupView(final int position, boolean isExpanded, View convertView,
			ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_skill_list_item, null);
			holder = new Holder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.iv_play_small = (ImageView) convertView.findViewById(R.id.iv_play_small);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
			holder.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
			holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			holder.btn_up = (Button) convertView.findViewById(R.id.btn_up);
			holder.btn_down = (Button) convertView.findViewById(R.id.btn_down);
			holder.btn_refresh = (Button) convertView.findViewById(R.id.btn_refresh);
			holder.ll_menu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
			holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// Glide loads the image asynchronously and uses the same drawable while loading and on
		// failure.
		Glide.with(mContext).load(skills.get(position).getSkillImage())
		.error(R.drawable.img_load_160x160).placeholder(R.drawable.img_load_160x160)
		.into(holder.iv_image);
		holder.tv_title.setText(skills.get(position).getTitle());
		// Adds a suffix to the score, so a score of 5 shows as "5分".
		holder.tv_score.setText(skills.get(position).getScore() + "分");
		holder.tv_content.setText(skills.get(position).getContent());
		// Concatenating with an empty string turns the price into text, so 30 shows as "30".
		holder.tv_price.setText(skills.get(position).getPrice() + "");
		holder.tv_location.setText(skills.get(position).getCity());
		holder.tv_times.setText(skills.get(position).getMakeNum());
		if (showMenu) {
			holder.ll_menu.setVisibility(View.VISIBLE);
		} else {
			holder.ll_menu.setVisibility(View.GONE);
		}
		// Status 2 shows only the down button and status 3 only the up button. Any other status
		// leaves both buttons as the recycled view had them.
		switch (skills.get(position).getSkillStatus()) {
		case 2:
			holder.btn_down.setVisibility(View.VISIBLE);
			holder.btn_up.setVisibility(View.GONE);
			break;
		case 3:
			holder.btn_down.setVisibility(View.GONE);
			holder.btn_up.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// Types 1 and 2 show the price block with an hourly unit, and types 3 to 5 hide it. Each
		// type sets its own icon, while any other type leaves the icon and price block unchanged.
		switch (skills.get(position).getSkillType()) {
		case 1:
			holder.tv_danwei.setText("小时");
			holder.ll_price.setVisibility(View.VISIBLE);
			holder.iv_type.setBackgroundResource(R.drawable.icon_order_jineng);
			break;
		case 2:
			holder.tv_danwei.setText("小时");
			holder.ll_price.setVisibility(View.VISIBLE);
			holder.iv_type.setBackgroundResource(R.drawable.icon_order_fuwu);
			break;
		case 3:
			holder.ll_price.setVisibility(View.GONE);
			holder.iv_type.setBackgroundResource(R.drawable.icon_order_sale);
			break;
		case 4:
			holder.ll_price.setVisibility(View.GONE);
			holder.iv_type.setBackgroundResource(R.drawable.icon_order_daixiao);
			break;
		case 5:
			holder.ll_price.setVisibility(View.GONE);
			holder.iv_type.setBackgroundResource(R.drawable.icon_order_hunter);
			break;

		default:
			break;
		}
		// The play overlay is shown only for media type 2; every other value hides it.
		if (skills.get(position).getMediaType() == 2) { // 视频
			holder.iv_play_small.setVisibility(View.VISIBLE);
		} else {
			holder.iv_play_small.setVisibility(View.GONE);
		}
		// 删除
		holder.btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saved before the dialog opens so the confirm listener deletes this row.
				curPosition = position;
				if (dialog == null) {
					dialog = new MyAlertDialog(mContext).setMessage("确定删除该技能？", 18,
							R.color.black, Gravity.CENTER).setOnConfirmListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// Reads the id and index from curPosition when confirm is
									// pressed, not when the dialog was built.
									DelSkill(skills.get(curPosition).getSkillId(),
											curPosition);
								}
							});
				}
				dialog.show();

			}
		});
		// 刷新
		holder.btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refresh sends the id of the skill in this row; on success it only shows a toast
				// and leaves the list unchanged.
				refresh(skills.get(position).getSkillId());
			}
		});
		// 上架
		holder.btn_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The up button sends status 2. On success the row's status becomes 2, and the
				// status switch then shows the down button instead.
				UpAndDown(2, position);
			}
		});
		// 下架
		holder.btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The down button sends status 3, which the status switch turns into a visible up
				// button.
				UpAndDown(3, position);
			}
		});
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Posts a new status for the skill at position. Only a 200 reply changes the local skill and
	 * redraws; a failed request leaves the row as it was.
	 */
	private void UpAndDown(final int status, final int position) {
		StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
			private JSONObject obj;

			public void onResponse(String response) {
				LogUtil.i(response.toString());
				try {
					obj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// obj stays null when parsing fails, so a malformed reply changes nothing.
				if (obj != null && obj.optInt("status") == 200) {
					skills.get(position).setSkillStatus(status);
					notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			// Volley calls getParams while building the request body, so the skill id is read from
			// the list at send time. The user id comes from shared preferences.
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("skillId", skills.get(position).getSkillId());
				map.put("status", status + "");
				map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("act", "update_user_skill");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Shows a progress dialog that is closed in both the success and the error listener. The row
	 * is removed only when the server answers with status 200.
	 */
	protected void DelSkill(final String skillId, final int position) {
		PromptUtil.createDialog(mContext).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
			private JSONObject obj;

			public void onResponse(String response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj != null && obj.optInt("status") == 200) {
					// Removes the row at the position passed in when the delete was confirmed.
					skills.remove(position);
					notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(mContext, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("skillId", skillId);
				map.put("act", "item_delete");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Shows a progress dialog, then asks the server to refresh the skill. The dialog is closed on
	 * both reply and error, and a network error shows a toast.
	 */
	protected void refresh(final String skillId) {
		PromptUtil.createDialog(mContext).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
			private JSONObject obj;

			public void onResponse(String response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj != null && obj.optInt("status") == 200) {
					PromptUtil.showToast(mContext, "已更新 排名已靠前");
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(mContext, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("skillId", skillId);
				map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("act", "refresh_skill");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Caches the row's child views, so a recycled row skips the findViewById lookups.
	 */
	class Holder {
		private ImageView iv_play_small, iv_image, iv_type;
		private TextView tv_title, tv_score, tv_location, tv_danwei;
		private TextView tv_content, tv_price, tv_times;

		private Button btn_del, btn_up, btn_down, btn_refresh;
		private LinearLayout ll_price, ll_menu;
	}

}
