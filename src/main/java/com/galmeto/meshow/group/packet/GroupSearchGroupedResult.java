/*
 * IQ result that sorts found groups into two lists by a tag, group or mygroup, and turns them into
 * a map keyed by those same two tags.
 */
package com.galmeto.meshow.group.packet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.packet.IQ;

public class GroupSearchGroupedResult extends IQ
{
	private final String	TAG	= GroupSearchGroupedResult.class.getSimpleName();

	private List<GroupInfo>	groups;
	private List<GroupInfo>	myGroups;

	public GroupSearchGroupedResult()
	{
		super();

		groups = new ArrayList<GroupInfo>();
		myGroups = new ArrayList<GroupInfo>();
	}

    /**
     * Logs every group at verbose level first, then maps only the lists that are non-empty, so a
     * caller sees a missing key rather than an empty list. For example, two groups and no own
     * groups give a map with only the group key.
     */
    public final HashMap toGroupMap(){
        for(GroupInfo i: groups){
            Logger.verbose(TAG, "GroupInfo:" + i.getGroupId() + ","
                    + i.getGroupName() + "," + i.getIconUrl()
                    + ", group");
        }
        for(GroupInfo i: myGroups){
            Logger.verbose(TAG, "GroupInfo:" + i.getGroupId() + ","
                    + i.getGroupName() + "," + i.getIconUrl()
                    + ", mygroup");
        }

        HashMap hm = new HashMap();
        if(groups.size() > 0)
            hm.put("group", groups);
        if(myGroups.size() > 0)
            hm.put("mygroup", myGroups);
        return hm;
    }

	public final void addGroup(final GroupInfo group, final String city)
	{
		// Tags other than group and mygroup are ignored, so those groups never reach the map.
		if (city.equals("group"))
		{
            groups.add(group);
		}
		else if (city.equals("mygroup"))
		{
            myGroups.add(group);
		}
	}

	@Override
	public String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();
		// The child text is a label followed by the count of group-tagged entries only; own groups
		// are not counted.
		builder.append("<GroupSearchRc>").append(this.groups.size());

		return builder.toString();
	}
}
