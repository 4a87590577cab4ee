package com.renvitia.quickjob.net.api.enterprise;

import android.os.Handler;

import com.renvitia.quickjob.sn.model.CompanyPositionSupplier;
import com.renvitia.quickjob.sn.model.HeadhunterClients;
import com.renvitia.quickjob.sn.model.HeadhunterClientsContract;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

/** Headhunter clients and contracts. */
public class HeadhunterAPI extends QuickJobBaseAPI {

	public HeadhunterAPI(Handler handler, SNRequestDataListener listener) {
		super(handler, listener);
	}

	/** Contracts of a client, paged; 2504. */
	public void findContract(String headhunterClientsId, String contractName, String contractNumber, int pageNumber) {
		// The client id, contract name and contract number are all Strings. Swapping two of them
		// still compiles but sends each value in the wrong place.
		request("findContract", HeadhunterClientsContract.class, 2504, headhunterClientsId, contractName, contractNumber, pageNumber);
	}

	/** Saves a contract; 2501. */
	public void addContract(HeadhunterClientsContract contract) {
		// The contract carries its client through setHeadhunterClientsId. Its id has no setter, so
		// a contract built in the app goes out without one.
		request("addContract", HeadhunterClientsContract.class, 2501, contract);
	}

	/** Saves a client; 2506. */
	public void saveHeadhunterClients(HeadhunterClients headhunterClients) {
		request("saveHeadhunterClients", HeadhunterClients.class, 2506, headhunterClients);
	}

	/** Clients of the headhunter, member ("1") or not ("0"), paged; answers with the given whichAPI. */
	public void findHeadhunterClients(String memberFlag, String clientsName, int pageNumber, int whichAPI) {
		// The caller picks the code, so the member ("1") and non-member ("0") lists can share one
		// listener under distinct codes.
		request("findHeadhunterClients", HeadhunterClients.class, whichAPI, memberFlag, clientsName, pageNumber);
	}

	/** Positions of a company, normal ("0") or stopped ("1"), paged; answers with the given whichAPI. */
	public void findPagePositionByCompany(String companyInfoId, String status, int pageNumber, int whichAPI) {
		request("findPagePositionByCompany", CompanyPositionSupplier.class, whichAPI, companyInfoId, status, pageNumber);
	}
}
