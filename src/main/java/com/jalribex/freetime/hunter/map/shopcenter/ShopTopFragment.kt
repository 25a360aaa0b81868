/*
 * Shows the top section of a shop page: the shop's details or its owner's profile, the owner's
 * avatar, ID, gender and age, a voice clip player, and buttons to add a friend or open a private
 * message. newInstant stores the shop bean and the user bean as Serializable arguments.
 * onCreateView inflates the layout, then onViewCreated builds ShopCenterImpl and runs initView,
 * which reads both beans and fills the view. Playback state is shared by mPlayerUtil, isPlayering
 * and animationDrawable1, and it is stopped on pause and on destroy. Friend actions go through
 * mPresenter, and the result comes back in onAddFriendSuccess.
 */
package com.jalribex.freetime.hunter.map.shopcenter

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.norvoto.map.createshop.CreateShopActivity
import com.norvoto.map.shopcenter.ShopCenterConstract
import com.norvoto.map.shopcenter.ShopCenterImpl
import com.norvoto.map.shopcenter.ShopNaviMapActivity
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.response.map.MerchantBean
import com.jalribex.freetime.hunter.response.map.ShopDetailResponse
import com.jalribex.freetime.hunter.response.map.ShopUserInfoBean
import com.jalribex.freetime.hunter.response.user.AddFocusResponse
import com.jalribex.freetime.hunter.ui.LoginActivity
import com.jalribex.freetime.hunter.ui.PlayActivity
import com.jalribex.freetime.hunter.utils.AudioPlayerUtil
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.LogUtil
import com.jalribex.freetime.hunter.utils.PromptUtil

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage

import java.util.ArrayList

import kotlinx.android.synthetic.main.layout_shopcenter_top.view.*

class ShopTopFragment : Fragment(), ShopCenterConstract.ShopCenterUI {

    // Root view returned by onCreateView; the synthetic `view.xxx` lookups below go through
    // Fragment.view, which is this root once onCreateView has returned.
    private var mView: View? = null

    // Set only through setPresenter; the friend and message click handlers dereference it with !!,
    // so it must be set before either button is tapped.
    private var mPresenter: ShopCenterConstract.ShopCenterPresenter? = null
    // Created in onViewCreated with this fragment passed as the UI callback.
    private var mImpl: ShopCenterImpl? = null

    // Both beans come from the arguments in initView, and every helper below dereferences them
    // with !!, so they must be loaded before any helper runs.
    private var shopBean: MerchantBean? = null
    private  var userInfo: ShopUserInfoBean? = null
    // Speaker animation, assigned only when the clip length is positive, so it can stay null; the
    // stop and start paths check it first.
    private var animationDrawable1: AnimationDrawable? = null
    // Created lazily, either in setAudioView or on the first startPlayer call; stopPlayer does
    // nothing while it is null.
    private var mPlayerUtil: AudioPlayerUtil?=null;
    // Tracks the play/stop toggle; it becomes false again on completion, on a second tap, or in
    // stopPlayer.
    private var isPlayering: Boolean=false;
    // Required by ShopCenterUI; this fragment does nothing with the loaded data.
    override fun onLoadDataSuccess(response: ShopDetailResponse) {

    }

    override fun onLoadDataFailed(msg: String) {

    }

    override fun setPresenter(presenter: ShopCenterConstract.ShopCenterPresenter) {
        mPresenter = presenter
    }

    // Runs after onCreateView, so the view lookups in initView already resolve; ShopCenterImpl
    // needs a non-null activity here.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mImpl = ShopCenterImpl(activity!!, this)
        initView()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        // Inflated without a parent, so the inflater does not apply the layout_ attributes of the
        // root element.
        mView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_shopcenter_top, null)
        return mView
    }

    private fun initView() {
        // The keys must match those written by newInstant; each cast throws if its argument is
        // missing or has another type.
        shopBean = arguments!!.getSerializable("shopBean") as MerchantBean
        userInfo = arguments!!.getSerializable("userInfo") as ShopUserInfoBean

        // Each of the four helpers reads shopBean and userInfo, which is why they run only after
        // both are loaded.
        initFriend() //添加好友和私信
        initBtn() //初始化按钮
        setViewState()
        setAudioView()
    }

    private fun setAudioView() {
        // The clip is shown only when isVoiceAuthentication is 1 and the duration from
        // getPlayerTime, divided by 1000, is positive. That value is shown followed by "S".
        if(userInfo!!.isVoiceAuthentication==1)
        {
            view.audioLayout.visibility=View.VISIBLE;
            if(mPlayerUtil==null)
            {
                mPlayerUtil= AudioPlayerUtil()
            }
            val second=mPlayerUtil!!.getPlayerTime(userInfo!!.voiceAuthentication)/1000;
            if(second>0)
            {
                view.audioLayout.visibility=View.VISIBLE;
                view.audioBtn.text=second.toString()+"S";
                setXml2FrameAnim1(view.audioImage)
            }
            else
            {
                view.audioLayout.visibility=View.GONE;
            }
        }
        else
        {
            view.audioLayout.visibility=View.GONE;
        }
        // The listener is attached even when the layout is hidden; each tap toggles playback
        // through startPlayer.
        view.audioLayout.setOnClickListener({
            startPlayer(userInfo!!.voiceAuthentication)
        })
    }

    private fun setViewState() {
        // When isGuarantee is 2, the frame image is shown and the avatar is set to a 50dp square
        // centered in its parent.
        if (userInfo!!.isGuarantee==2)
        {
            view.iv_head_bg.visibility= View.VISIBLE;
            var mLayoutParams=RelativeLayout.LayoutParams(CommonUtils.dip2px(activity,50.0f),CommonUtils.dip2px(activity,50.0f));
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.rl_head)
            view.iv_head.layoutParams=mLayoutParams;
        }

        // The label uses claimUserId if it is non-zero, otherwise createUserId unless that equals
        // 1, otherwise the logged-in member ID, otherwise an empty string. For example,
        // claimUserId 0 and createUserId 57 give "ID:57".
        view.userIdView.text= if(shopBean!!.claimUserId!=0) "ID:"+shopBean!!.claimUserId else  if(shopBean!!.createUserId!=1) "ID:" + shopBean!!.createUserId else if(CommonUtils.isLogin()) "ID:"+CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID) else ""
        // Any sex value other than 1, including 0, gets the female icon and background.
        if (userInfo!!.sex == 1) {
            view.genderIv.setImageResource(R.mipmap.male)
            view.genderLayout.setBackgroundResource(R.drawable.male_male_bg)
        } else {
            view.genderIv.setImageResource(R.mipmap.icon_female_n)
            view.genderLayout.setBackgroundResource(R.drawable.male_female_bg)
        }

        view.ageTv.text = CommonUtils.getAge(userInfo!!.birthday).toString() + ""
        //地址导航
        view.locationTv.setOnClickListener {
            val intent = Intent(activity, ShopNaviMapActivity::class.java)
            intent.putExtra("shopLat", shopBean!!.latitude)
            intent.putExtra("shopLot", shopBean!!.longitude)
            startActivity(intent)
        }
        view.phoneNumberTv.setOnClickListener {
            CommonUtils.call(activity, shopBean!!.merchantPhone)
        }
        //播打电话
        view.telIv.setOnClickListener {
            CommonUtils.call(activity, shopBean!!.merchantTel)
        }
        //播放视频
        view.playVideoBtn.setOnClickListener {
            val intent = Intent(activity, PlayActivity::class.java)
            intent.putExtra("path", shopBean!!.mediaUrl)
            startActivity(intent)
        }
        view.iv_head.setOnClickListener {
            // Starts an activity through an action string, passing a one-item list that holds only
            // the avatar URL and starting at index 0.
            val intent = Intent("com.jalribex.freetime.hunter.ui.ViewPagerActivity")
            //图片数组
            val images = ArrayList<String>()
            images.add(userInfo!!.faceImage)
            intent.putExtra("images_array", images)
            intent.putExtra("type", 2)
            intent.putExtra("currIndex", 0)
            startActivity(intent)
        }
        setShopStatus()
        Glide.with(this).load(userInfo!!.faceImage)
                .error(R.drawable.img_load_160x160)
                .placeholder(R.drawable.img_load_160x160)
                .into(view.iv_head)
    }

    private fun setShopStatus() {
        // Hidden by default; only statuses 3 and 6 call setUpdateBtnState, which can show it
        // again.
        view.updateShopBtn.visibility = View.GONE

        // Only cases 0 and 3 change the label's visibility; the other cases set the text only, and
        // a status outside 0–7 leaves the label unchanged.
        when (shopBean!!.status) {
            0 ->
                if (shopBean!!.createUserId == 1)
                    view.shopStateTv.visibility = View.GONE
                else {
                    view.shopStateTv.text = "创建待审核"
                    view.shopStateTv.visibility = View.VISIBLE
                }
            1 -> view.shopStateTv.text = "待认领"
            2 -> view.shopStateTv.text = "认领待审核"
            3 -> {
                view.shopStateTv.text = "认领通过"
                view.shopStateTv.visibility = View.GONE
                setUpdateBtnState()
            }
            4 -> view.shopStateTv.text = "违规"
            5 -> view.shopStateTv.text = "删除"
            6 -> {
                view.shopStateTv.text = "审核不通过"
                setUpdateBtnState()
            }
            7 -> view.shopStateTv.text = "修改待审核"
        }

        view.updateShopBtn.setOnClickListener {
            val intent = Intent(activity, CreateShopActivity::class.java)
            intent.putExtra("shopBean", shopBean)
            // Opens the editor with the current shopBean, using request code 66.
            startActivityForResult(intent, 66)
        }
    }

    private fun setUpdateBtnState() {
        val userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)
        // The button is shown to the claimer, or to the creator when nobody has claimed the shop.
        // For example, claimUserId 0, createUserId 57 and a stored member ID of "57" make it
        // visible. The comparisons are made on strings.
        if (userId == shopBean!!.claimUserId.toString() || (shopBean!!.claimUserId.toInt() == 0 && userId == shopBean!!.createUserId.toString()))
            view.updateShopBtn.visibility = View.VISIBLE
        else
            view.updateShopBtn.visibility = View.GONE
    }

    private fun initBtn() {
        // When createUserId is not 1, the shop's own name, address, ID and phone numbers are
        // shown. When it is 1, the owner's nickname and region are shown instead, and the contact,
        // location and video controls are hidden.
        if (shopBean!!.createUserId != 1) {
            view.phoneNumberTv.visibility = View.VISIBLE
            view.locationTv.visibility = View.VISIBLE
            view.shopContentTv.visibility = View.VISIBLE

            Glide.with(this).load(shopBean!!.homeImage).into(view.thumbImage)
            view.shopNameTv.text = shopBean!!.merchantName
            view.shopContentTv.text = "主营：" + "\n" + shopBean!!.merchantTitle

            view.addressTv.text = shopBean!!.address
            view.shopIdView.text = "铺号:" + shopBean!!.merchantId
            view.phoneNumberTv.text = shopBean!!.merchantPhone
            // The landline view appears only when merchantTel is non-empty.
            if (!TextUtils.isEmpty(shopBean!!.merchantTel)) {
                view.telIv.visibility = View.VISIBLE
                view.telIv.text = shopBean!!.merchantTel
            } else view.telIv.visibility = View.GONE
        } else {
            view.phoneNumberTv.visibility = View.GONE
            view.shopContentTv.visibility = View.GONE
            view.telIv.visibility = View.GONE
            view.locationTv.visibility = View.GONE

            Glide.with(this).load(shopBean!!.homeImage).error(R.mipmap.blg_bg).placeholder(R.mipmap.blg_bg).into(view.thumbImage)
            view.shopNameTv.text = userInfo!!.nickName
            view.addressTv.text = userInfo!!.province + userInfo!!.city + userInfo!!.district
            view.playVideoBtn.visibility = View.GONE
        }
    }
    // The background set here must be an AnimationDrawable or the cast throws; the animation is
    // kept for later but not started.
    private fun setXml2FrameAnim1(imageView: ImageView) {
        imageView.setBackgroundResource(R.drawable.animation_laba_top);
        animationDrawable1 = imageView.background as AnimationDrawable
    }
    // Each tap toggles playback. If a clip is playing, the player and the animation are stopped.
    // Otherwise the URL starts with a listener that stops the animation and clears the flag on
    // completion, and then the animation starts.
    private fun startPlayer(url: String) {
        if (mPlayerUtil == null) {
            mPlayerUtil=AudioPlayerUtil()
        }
        if (isPlayering) {
            mPlayerUtil!!.stop();
            isPlayering=false;
            if (null != animationDrawable1 && animationDrawable1!!.isRunning) {
                animationDrawable1!!.stop();
            }
        } else {
            isPlayering=true;
            mPlayerUtil!!.start(url,object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(player: MediaPlayer?) {
                    animationDrawable1!!.stop();
                    isPlayering=false;
                }
            })
            if (null != animationDrawable1 && !animationDrawable1!!.isRunning) {
                animationDrawable1!!.start();
            }
        }
    }

    // The body runs on the UI thread so the view updates happen on the main thread. It closes the
    // dialog opened by the add-friend click. When isMake is 1 it relabels the button and sends a
    // private text to the user through RongIMClient, and the send result is only logged.
    override fun onAddFriendSuccess(response: AddFocusResponse) {
        //响应
        activity!!.runOnUiThread {
            PromptUtil.closeProgressDialog()
            if (response != null && response.succeeded()) {
                if (response.isMake == 1) {
                    view.addFriendsBtn.text = "已添加"
                    RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                            userInfo!!.userId.toString(),
                            TextMessage.obtain(resources.getString(R.string.string_add_friends)), null, null,
                            object : RongIMClient.SendMessageCallback() {
                                override fun onSuccess(integer: Int?) {
                                    LogUtil.d("发送成功")
                                }

                                override fun onError(integer: Int?, errorCode: RongIMClient.ErrorCode) {
                                    LogUtil.d("发送失败")
                                }
                            }, null)
                } else view.addFriendsBtn.text = "加好友"
            }
        }
    }

    // The buttons are hidden when claimUserId is 0. They are shown, with a label based on isMake,
    // to a logged-in user who is neither the claimer nor the creator. They are shown to anyone
    // without a stored ID, and hidden from the shop's own user. The stored member ID must be
    // numeric for toInt to succeed.
    private fun initFriend() {
        val userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)
        if ((shopBean!!.claimUserId == 0 && shopBean!!.claimUserId == 0)) {
            view.addFriendsBtn.visibility = View.GONE
            view.messageBtn.visibility = View.GONE
        } else if (!TextUtils.isEmpty(userId) && shopBean!!.claimUserId != userId.toInt()
                && shopBean!!.createUserId != userId.toInt()) {
            view.addFriendsBtn.visibility = View.VISIBLE
            view.messageBtn.visibility = View.VISIBLE
            if (userInfo!!.isMake==1) {
                view.addFriendsBtn.text = "已添加"
            }
            else view.addFriendsBtn.text = "加好友"
        } else if (TextUtils.isEmpty(userId)){
            view.addFriendsBtn.visibility = View.VISIBLE
            view.messageBtn.visibility = View.VISIBLE
        } else {
            view.addFriendsBtn.visibility = View.GONE
            view.messageBtn.visibility = View.GONE
        }

        // When logged in, the click shows a progress dialog, which onAddFriendSuccess closes, and
        // asks the presenter to add the friend and send a message request. Otherwise it opens the
        // login screen.
        view.addFriendsBtn.setOnClickListener {
            if (CommonUtils.isLogin()) {
                PromptUtil.createDialog(activity).show()
                mPresenter!!.addFriends(userInfo!!.userId.toString())
                mPresenter!!.sendMessageRequest(userInfo!!.userId.toString())
            } else {
                val intent = Intent(activity, LoginActivity::class.java)
                startActivity(intent)
            }
        }

        // When logged in, the click notifies the presenter and then opens a private RongIM
        // conversation with the user's ID and nickname. Otherwise it opens the login screen.
        view.messageBtn.setOnClickListener {
            if (CommonUtils.isLogin()) {
                mPresenter!!.sendMessageRequest(userInfo!!.userId.toString())
                RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE,
                        userInfo!!.userId.toString(), userInfo!!.nickName)
            } else {
                val intent = Intent(activity, LoginActivity::class.java)
                startActivity(intent)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the clip and its animation when the fragment is destroyed.
        stopPlayer()
    }

    override fun onPause() {
        super.onPause()
        // Stops the clip when the fragment leaves the foreground, so audio does not keep playing
        // off screen.
        stopPlayer()
    }
    // Can be called at any time and more than once; it resets the flag and stops the animation
    // only if the animation is running.
    fun stopPlayer() {
        if (mPlayerUtil==null){
            return;
        }
        mPlayerUtil!!.stop()
        isPlayering = false;
        if (null != animationDrawable1 && animationDrawable1!!.isRunning) {
            animationDrawable1!!.stop();
        }
    }
    companion object {
        /**
         * Stores both beans in the argument Bundle under the keys that initView reads, so the
         * fragment can read them back after it is recreated.
         */
        fun newInstant(bean: MerchantBean, userBean: ShopUserInfoBean): ShopTopFragment {
            val fragment = ShopTopFragment()
            val bundle = Bundle()
            bundle.putSerializable("shopBean", bean)
            bundle.putSerializable("userInfo", userBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
