package com.renvitia.quickjob.net.api.enterprise;

import android.os.Handler;

import com.renvitia.quickjob.sn.model.OperationShortcuts;
import com.renvitia.quickjob.sn.model.UserOperationItem;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

/** Enterprise home calls: shortcuts and menu. */
public class EnterpriseAPI extends QuickJobBaseAPI {

	public EnterpriseAPI(Handler handler, SNRequestDataListener listener) {
		super(handler, listener);
	}

	/** The saved shortcuts of a user in a company; 2146. */
	public void queryOperationShortcuts(String userId, String companyId) {
		// The number is the whichAPI passed back to onCompleteData and onError. Listeners switch
		// on it, so every call needs its own value.
		request("queryOperationShortcuts", OperationShortcuts.class, 2146, userId, companyId);
	}

	/** Deletes a shortcut; 2145. */
	public void deleteOperationShortcuts(String operationShortcutsId) {
		request("deleteOperationShortcuts", OperationShortcuts.class, 2145, operationShortcutsId);
	}

	/** Adds a menu item as a shortcut; 2144. */
	public void addOperationShortcuts(String userOperationItemId) {
		request("addOperationShortcuts", OperationShortcuts.class, 2144, userOperationItemId);
	}

	/** The menu tree the user may use (null: the signed-in user); 219. */
	public void findShortcutOperItemByUser(String userId) {
		// Items come back as UserOperationItems, and their sub-items are the menu's children.
		request("findShortcutOperItemByUser", UserOperationItem.class, 219, userId);
	}
}
