/*
 * Wraps three interview-record calls around the inherited request, each passing a method name,
 * InterviewInfo as the model class, a numeric code and the arguments in order. The Handler and
 * listener given to the constructor go straight to QuickJobBaseAPI.
 */
package com.renvitia.quickjob.net.api.enterprise;

import android.os.Handler;

import com.renvitia.quickjob.sn.model.InterviewInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

/** Interview records. */
public class InterviewFolderAPI extends QuickJobBaseAPI {

	public InterviewFolderAPI(Handler handler, SNRequestDataListener listener) {
		super(handler, listener);
	}

	/** Saves an interview record (its result); 1201. */
	public void saveInterviewInfo(InterviewInfo interviewInfo) {
		// The whole record goes as the single argument, so set its result through
		// setInterviewResult before calling.
		request("saveInterviewInfo", InterviewInfo.class, 1201, interviewInfo);
	}

	/** Interview records of an interview clip; 1206. */
	public void findInterviewInfoByInterviewClip(String interviewClipId) {
		request("findInterviewInfoByInterviewClip", InterviewInfo.class, 1206, interviewClipId);
	}

	/** Cancels an interview; 1209. */
	public void cancelInterviewInfo(String interviewInfoId) {
		request("cancelInterviewInfo", InterviewInfo.class, 1209, interviewInfoId);
	}
}
