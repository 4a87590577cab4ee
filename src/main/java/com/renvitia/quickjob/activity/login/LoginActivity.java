package com.renvitia.quickjob.activity.login;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** The personal login, opened by EnterpriseCenter's customer-service button without a signed-in user; nothing describes it beyond its name. */
public class LoginActivity extends SNBaseActivity {
}
