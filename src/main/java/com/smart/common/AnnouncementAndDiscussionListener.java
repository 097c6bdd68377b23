/*
 * Callback that receives an announcement id together with its group id and route id.
 */
package com.smart.common;

public interface AnnouncementAndDiscussionListener {

	void onClick(String announcementId,String groupId, String routeId);
}
