package com.renvitia.quickjob.fragment.enterprise;

import com.renvitia.quickjob.fragment.SNBaseFragmet;

/** The right menu of IntendRecommendManager and AlreadyRecommendManager; nothing describes it beyond its name. */
public class EnterprisePositionRightMenu extends SNBaseFragmet {
}
