package com.renvitia.quickjob.net.api.enterprise;

import android.os.Handler;

import com.renvitia.quickjob.sn.model.HeadhunterClients;
import com.renvitia.quickjob.sn.model.HeadhunterResumeRecommend;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

/** Headhunter recommendations. */
public class HeadRecommendAPI extends QuickJobBaseAPI {

	public HeadRecommendAPI(Handler handler, SNRequestDataListener listener) {
		super(handler, listener);
	}

	/** Client companies with recommendations of the type ("0" intended, "1" done), paged; 2558. */
	public void findClientByHeadhunterRecommend(String queryRoleType, String type, int pageNumber) {
		// Arguments follow the code in the order listed. The narrower lookups below insert
		// companyInfoId, then recruitmentGroupId, between type and pageNumber, so keep that order
		// when adding parameters.
		request("findClientByHeadhunterRecommend", HeadhunterClients.class, 2558, queryRoleType, type, pageNumber);
	}

	/** Positions with recommendations, optionally of one company, paged; 2557. */
	public void findRecruitmentByHeadhunterRecommend(String queryRoleType, String type, String companyInfoId, int pageNumber) {
		request("findRecruitmentByHeadhunterRecommend", RecruitmentInfo.class, 2557, queryRoleType, type, companyInfoId, pageNumber);
	}

	/** The recommendations, optionally of one company or position, paged; 2559. */
	public void findHeadhunterResumeRecommend(String queryRoleType, String type, String companyInfoId,
			String recruitmentGroupId, int pageNumber) {
		request("findHeadhunterResumeRecommend", HeadhunterResumeRecommend.class, 2559, queryRoleType, type,
				companyInfoId, recruitmentGroupId, pageNumber);
	}

	/** Recommends a resume for a position; 2154. */
	public void vRecommendResume(String resumeGroupId, String recruitmentId) {
		// This is an action, yet its answer is read as a HeadhunterResumeRecommend, like the lists
		// above.
		request("vRecommendResume", HeadhunterResumeRecommend.class, 2154, resumeGroupId, recruitmentId);
	}
}
