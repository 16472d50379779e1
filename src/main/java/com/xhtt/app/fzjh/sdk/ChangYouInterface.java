/*
 * Login backend: checkLogin starts sign-in; sendRoleInfo passes role details.
 */
package com.xhtt.app.fzjh.sdk;

public interface ChangYouInterface {

    void checkLogin();

    void sendRoleInfo(String roleName, String roleLevel, String realId, String realName, String vip);
}
