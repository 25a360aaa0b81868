/*
 * Feeds a ListView with skill rows: image, title, score, price, city and count, plus a menu of
 * delete, edit, list, unlist and refresh buttons that shows only when showMenu is true. getView
 * binds each row from the skills list through a recycled Holder and wires click handlers that
 * capture the row position. Most handlers post form requests to URL.SKILL on the application's
 * Volley queue, each with a different "act" value. When the JSON reply has status 200, list and
 * unlist rewrite the skill's status and delete removes the row, then the list is redrawn. Edit
 * opens HunterEditActivity instead of calling the server.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.jalribex.freetime.hunter.ui.HunterEditActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillSearchListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Skill> skills;
	private LayoutInflater inflater;
	private boolean showMenu;
	/**
	 * Built on the first delete click and reused for later ones. Its confirm listener therefore
	 * reads the row from curPosition, not from a position captured when it was built.
	 */
	private MyAlertDialog dialog;
	/**
	 * Row index of the last delete button pressed, set just before the shared dialog is shown.
	 */
	private int curPosition;

	/**
	 * Only this constructor supplies skills. The two-argument form starts with an empty list, so
	 * getCount returns 0 for it.
	 */
	public SkillSearchListAdapter(Context mContext, ArrayList<Skill> skills, boolean showMenu) {
		this(mContext, showMenu);
		this.skills = skills;
	}

	public SkillSearchListAdapter(Context context, boolean showMenu) {
		this.skills = new ArrayList<Skill>();
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.showMenu = showMenu;
	}

	@Override
	public int getCount() {
		return skills.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates and looks up views only for a new row. A recycled view carries its Holder in
		// the tag, which avoids repeated findViewById calls.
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
			holder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every field is reset on each call because a recycled view still holds the previous row's
		// values. Glide shows the same loading drawable while fetching and when the load fails.
		Glide.with(mContext).load(skills.get(position).getSkillImage()).error(R.drawable.img_load_160x160)
				.placeholder(R.drawable.img_load_160x160).into(holder.iv_image);
		holder.tv_title.setText(skills.get(position).getTitle());
		holder.tv_score.setText(skills.get(position).getScore() + "分");
		holder.tv_content.setText(skills.get(position).getContent());
		holder.tv_price.setText(skills.get(position).getPrice() + "");
		holder.tv_location.setText(skills.get(position).getCity());
		holder.tv_times.setText(skills.get(position).getMakeNum());
		if (showMenu) {
			holder.ll_menu.setVisibility(View.VISIBLE);
		} else {
			holder.ll_menu.setVisibility(View.GONE);
		}
		// Status 2 is listed and 3 is unlisted, per the note on UpAndDown. A listed skill offers
		// unlist unless isShooting is 1, in which case neither list nor unlist is shown. An
		// unlisted skill offers list only.
		switch (skills.get(position).getSkillStatus()) {
		case 2:
			if (skills.get(position).getIsShooting() == 1) {
				holder.btn_down.setVisibility(View.GONE);
			} else {
				holder.btn_down.setVisibility(View.VISIBLE);
			}
			holder.btn_up.setVisibility(View.GONE);
			break;
		case 3:
			holder.btn_down.setVisibility(View.GONE);
			holder.btn_up.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		// Types 1 and 2 show the price block with an hourly unit, while types 3 to 5 hide it. Each
		// type sets its own icon as the background of iv_type.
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
		// Media type 2 shows the small play icon over the image.
		if (skills.get(position).getMediaType() == 2) {
			holder.iv_play_small.setVisibility(View.VISIBLE);
		} else {
			holder.iv_play_small.setVisibility(View.GONE);
		}
		holder.btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records the row before showing the shared dialog so the confirm step acts on the
				// row just tapped.
				curPosition = position;
				if (dialog == null)
					dialog = new MyAlertDialog(mContext).setMessage("确定删除吗？", 18, R.color.black, Gravity.CENTER)
							.setOnConfirmListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// Passes curPosition so the later removal uses the index from
									// the moment delete was pressed.
									DelSkill(skills.get(curPosition).getSkillId(), curPosition);
								}
							});
				dialog.show();

			}
		});
		holder.btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HunterEditActivity.class);
				intent.putExtra("skillID", skills.get(position).getSkillId());
				intent.putExtra("isShooting", skills.get(position).getIsShooting());
				mContext.startActivity(intent);
			}
		});

		// Stores the unlist button's visibility, just computed by the status switch, so the
		// refresh handler can check it. For example, status 3 leaves it GONE, so with isShooting
		// not 1 a refresh click shows a prompt instead of sending a request.
		holder.btn_refresh.setTag(holder.btn_down.getVisibility());
		holder.btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Refuses when the unlist button was hidden and isShooting is not 1, which covers
				// unlisted skills. When isShooting is 1 the refresh goes through even though the
				// button is hidden.
				if ((int) arg0.getTag() == View.GONE && skills.get(position).getIsShooting() != 1) {
					PromptUtil.showDialog(mContext, "此技能已下架不能参与推广");
				} else {
					refresh(skills.get(position).getSkillId());
				}

			}
		});
		holder.btn_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 保证金状态为2时才能上架类型5的技能
				if (CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE) != 2
						&& skills.get(position).getSkillType() == 5) {
					// Shows a toast and sends nothing to the server.
					PromptUtil.showToast(mContext, "此账号为退押金状态，此动作不可操作");
				}else {
					// Passes 2 to request listing.
					UpAndDown(2, position);
				}
				
			}
		});
		holder.btn_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes 3 to request unlisting, with no local precondition check.
				UpAndDown(3, position);
			}
		});

		// Rows with isShooting 1 hide the delete button. Other rows show both delete and edit;
		// edit visibility is set only in this branch.
		if (skills.get(position).getIsShooting() == 1) {
			holder.btn_del.setVisibility(View.GONE);
		} else {
			holder.btn_del.setVisibility(View.VISIBLE);
			holder.btn_edit.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class Holder {
		private ImageView iv_image, iv_type, iv_play_small;
		private Button btn_del, btn_up, btn_down, btn_refresh, btn_edit;
		private TextView tv_title, tv_score, tv_location, tv_content, tv_times, tv_danwei, tv_price;
		private LinearLayout ll_menu, ll_price;
	}

	// 已上架2|已下架3
	private void UpAndDown(final int status, final int position) {
		// Sends skillId, the target status, the stored member id and act "update_user_skill". Only
		// a JSON reply with status 200 updates the local skill and redraws the list. Unparsable
		// replies and network errors leave the row unchanged and show nothing.
		StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
			JSONObject obj;

			@Override
			public void onResponse(String arg0) {
				LogUtil.i(arg0.toString());
				try {
					obj = new JSONObject(arg0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// obj stays null when parsing threw, so a malformed reply is ignored rather than
				// dereferenced.
				if (obj != null && obj.optInt("status") == 200) {
					skills.get(position).setSkillStatus(status);
					notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		}) {
			// Volley calls getParams when it builds the request body, after this method has
			// returned, so skills.get(position) is read at send time.
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("skillId", skills.get(position).getSkillId());
				map.put("status", status + "");
				map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("act", "update_user_skill");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

	protected void DelSkill(final String skillId, final int position) {
		// Opens a progress dialog that both listeners close. The request carries only skillId and
		// act "item_delete".
		PromptUtil.createDialog(mContext).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {

			JSONObject obj;

			@Override
			public void onResponse(String arg0) {
				LogUtil.i(arg0.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj = new JSONObject(arg0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Removing a row shifts later rows up. Positions captured by other rows' listeners
				// then point at different items until getView binds them again after
				// notifyDataSetChanged.
				if (obj != null && obj.optInt("status") == 200) {
					// Removes the row at the position passed in when the delete was confirmed.
					skills.remove(position);
					notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network failure shows an error toast and closes the progress dialog, leaving
				// the list untouched.
				PromptUtil.showToast(mContext, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("skillId", skillId);
				map.put("act", "item_delete");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

	protected void refresh(final String skillId) {
		// Sends skillId, the stored member id and act "refresh_skill". Success only shows a toast;
		// the list data is not changed.
		PromptUtil.createDialog(mContext).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {

			JSONObject obj;

			@Override
			public void onResponse(String arg0) {
				LogUtil.i(arg0.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj = new JSONObject(arg0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj != null && obj.optInt("status") == 200) {
					PromptUtil.showToast(mContext, "已刷新 排名已靠前");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				PromptUtil.showToast(mContext, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("skillId", skillId);
				map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("act", "refresh_skill");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

}
