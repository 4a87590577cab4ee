/*
 * Models one chat user for display and profile editing, built from a user id and a VCard. The
 * constructor and setUserId drop any resource after '/' and derive userName from the part before
 * '@'. The constructor also takes the roster entry's name as a note name unless the id contains
 * the signed-in user's id. setvCard copies VCard fields into local strings and decodes the avatar,
 * and save does the reverse, then passes the VCard to OpenfireTask.execute with SAVE_VCARD and the
 * engine's Openfire service. getDisplayName prefers the note name, then the nickname, then
 * userName.
 */
package com.renvitia.quickMessage.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.OpenfireRosterService;
import com.renvitia.quickMessage.Services.Impl.OpenfireTask;
import com.renvitia.quickMessage.quickMessage;

import java.io.ByteArrayOutputStream;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Presence.Type;
import org.jivesoftware.smackx.packet.VCard;

public class User {
	/**
	 * Keys for custom VCard fields; save and setvCard use the same key for sex, age, region,
	 * idiograph, lon and lat, so the keys must match on both sides.
	 */
	public final static String VCARD_FIELD_ONLINE_STATUS = "ONLINE_STATUS";
	public final static String VCARD_FIELD_AGE = "AGE";
	public final static String VCARD_FIELD_SEX = "SEX";
	public final static String VCARD_FIELD_REGION = "REGION";
	public final static String VCARD_FIELD_IDIOGRAPH = "IDIOGRAPH";
	public final static String VCARD_FIELD_LON = "LON";
	public final static String VCARD_FIELD_LAT = "LAT";

	private String userId = "";// 显示用ID
	private String userName = "";// 用户名
	private String nickName = "";// 真实姓名
	/**
	 * Remark from the roster entry; when it is non-empty it wins in getDisplayName.
	 */
	private String NoteName = "";
	private Bitmap avatar = null; // 头像
	private String sex = "";// 性别
	private String age = "";// 年龄
	private String address = "";// 所在区域
	private String city = "";// 所在市
	private String provinces = "";// 所在省份
	private String country = "";// 所在国家
	private String email = "";// 邮箱
	private String idiograph = "";// 个性签名
	private String password = "";// 密码
	private int totalMsgNum;
	private int newMsgNum;
	private Type onlineStatus = Type.unavailable;
	private boolean hasNewMsg;
	private String lon = "";
	private String lat = "";

	private String JID = "";// userName--》JID

	private String sortLetters;  //显示数据拼音的首字母 

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * Starts as an empty VCard, and setvCard ignores null, so vCard stays non-null through the
	 * code shown.
	 */
	private VCard vCard = new VCard();

	/**
	 * Copies local fields into the VCard and then sends it for saving; city is not written back,
	 * and the avatar is written only when one is set, so a null avatar leaves the VCard's old
	 * image.
	 */
	public void save() {
		if (getvCard() != null) {
			getvCard().setNickName(nickName);//昵称
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			if (avatar != null) {
				// The quality value 100 has no effect for PNG, which is lossless.
				avatar.compress(Bitmap.CompressFormat.PNG, 100, os);
				getvCard().setAvatar(os.toByteArray());
			}
			getvCard().setField(VCARD_FIELD_SEX, sex);   //性别
			getvCard().setField(VCARD_FIELD_AGE, age);//年龄
			getvCard().setField(VCARD_FIELD_REGION, address);//所在地区
			getvCard().setEmailHome(email);//邮箱
			getvCard().setField(VCARD_FIELD_IDIOGRAPH, idiograph);//个性签名
			
			getvCard().setField(VCARD_FIELD_LON, lon);
			getvCard().setField(VCARD_FIELD_LAT, lat);

			OpenfireNetService mOpenfireService = Engine
					.getInstance().getOpenfireService();

			// 保存用户资料
			new OpenfireTask().execute(OpenfireTask.SAVE_VCARD,
					mOpenfireService, this.getvCard());
		}
	}




	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getTotalMsgNum() {
		return totalMsgNum;
	}

	public void setTotalMsgNum(int totalMsgNum) {
		this.totalMsgNum = totalMsgNum;
	}

	public int getNewMsgNum() {
		return newMsgNum;
	}

	public void setNewMsgNum(int newMsgNum) {
		this.newMsgNum = newMsgNum;
	}

	public Boolean getHasNewMsg() {
		return hasNewMsg;
	}

	public void setHasNewMsg(boolean hasNewMsg) {
		this.hasNewMsg = hasNewMsg;
	}

	/**
	 * Bumps both counters together but leaves hasNewMsg alone, so callers set that flag
	 * themselves.
	 */
	public void addMsg() {
		newMsgNum++;
		totalMsgNum++;
	}

	public String getJID() {
		return JID;
	}

	public void setJID(String jID) {
		JID = jID;
	}

	/**
	 * Unlike setUserId, this dereferences userId directly, so it must not be null.
	 */
	public User(String userId, VCard vCard) {
		super();
		setUserId(userId);
		// For example, "alice@host/phone" gives userName "alice".
		if (userId.contains("@")) {
			userName = userId.substring(0, userId.indexOf("@"));
		} else {
			userName = userId;
		}
		// Uses a substring test against the signed-in id, so the own profile gets no note name.
		if (!userId.trim().contains(quickMessage.s_MyUserID)) {
			RosterEntry entry = OpenfireRosterService.roster.getEntry(userId);
			// A blank or missing roster name falls back to userName, so NoteName is then non-empty
			// and getDisplayName returns userName even when a nickname exists.
			if (entry != null) {// entry可能为空，需要判断
				if (entry.getName() != null) {
					if (entry.getName().trim().length() > 0) {
						NoteName = entry.getName();
					} else {
						NoteName = userName;
					}
				} else {
					NoteName = userName;
				}
			}
		}
		// This runs last so the VCard's nickname and fields replace the defaults; a null vCard
		// keeps the empty default.
		setvCard(vCard);
	}

	public User() {
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Null becomes "". A resource is dropped, so "bob@host/pc" stores "bob@host". userName is
	 * derived only while it is still blank, so later calls never rename the user.
	 */
	public void setUserId(String userId) {
		if (userId == null) {
			this.userId = "";
			return;
		}

		if (userId.contains("/")) {
			userId = userId.substring(0, userId.indexOf("/"));
		}
		this.userId = userId;

		if (userName.trim().length() <= 0) {
			if (userId.contains("@")) {
				userName = userId.substring(0, userId.indexOf("@"));
			} else {
				userName = userId;
			}
		}

	}

	/**
	 * Each later non-empty value overrides the earlier choice, so the priority is NoteName, then
	 * nickName, then userName.
	 */
	public String getDisplayName() {
		String displayName = userName;
		if (nickName != null && nickName.length() > 0) {
			displayName = nickName;
		}
		if (NoteName != null && NoteName.length() > 0) {
			displayName = NoteName;
		}
		return displayName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Null is ignored, so the field stays a string for getDisplayName and save.
	 */
	public void setUserName(String userName) {
		if (userName != null) {
			this.userName = userName;
		}
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		if (nickName != null) {
			this.nickName = nickName;
		}
	}

	public Bitmap getAvatar() {
		return avatar;
	}

	public void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setaEmail(String email) {
		this.email = email;
	}

	public String getIdiograph() {
		return idiograph;
	}

	public void setIdiograph(String idiograph) {
		this.idiograph = idiograph;
	}

	public void setOnlineStatus(Type onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public Type getOnlineStatus() {
		return onlineStatus;
	}

	/**
	 * A null argument is ignored, so the note name set before it stays.
	 */
	public void setNoteName(String NoteName) {
		if (NoteName != null) {
			this.NoteName = NoteName;
		}
	}

	public String getNoteName() {
		return NoteName;
	}

	@Override
	public String toString() {
		return getUserId();
	}

	public VCard getvCard() {
		return vCard;
	}

	/**
	 * Null is ignored. Otherwise this replaces the stored VCard and refreshes local fields from
	 * it; a missing avatar keeps the previous bitmap.
	 */
	public void setvCard(VCard vCard) {
		if (vCard != null) {
			this.vCard = vCard;
			nickName = vCard.getNickName();
			if (nickName == null) {
				nickName = "";
			}

			byte[] usericon_data = vCard.getAvatar();
			if (usericon_data != null) {
				avatar = BitmapFactory.decodeByteArray(usericon_data, 0,
						usericon_data.length);
			}

			// A missing sex becomes "未公开", "male" and "female" map to "男" and "女", and any other
			// value passes through unchanged.
			sex = vCard.getField(VCARD_FIELD_SEX);
			if (sex == null) {
				sex = "未公开";
			}
			if (sex.equals("male")) {
				sex = "男";
			}
			if (sex.equals("female")) {
				sex = "女";
			}
			// These lookups have no null guard, so age, address, city, email, idiograph, lon and
			// lat can become null here and replace their "" defaults.
			age = vCard.getField(VCARD_FIELD_AGE);
			address = vCard.getField(VCARD_FIELD_REGION);

			city = vCard.getAddressFieldHome("City");

			email = vCard.getEmailHome();

			idiograph = vCard.getField(VCARD_FIELD_IDIOGRAPH);
			lon = vCard.getField(VCARD_FIELD_LON);
			lat = vCard.getField(VCARD_FIELD_LAT);
		}
	}

}
