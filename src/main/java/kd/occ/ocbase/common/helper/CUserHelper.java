package kd.occ.ocbase.common.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 当前用户帮助类
 */
public class CUserHelper {

    /**
     * The channels the current user is authorized for, as a new mutable list: empty when none.
     */
    public static List<Long> getAuthorizedChannelIdList() {
        QFilter userFilter = new QFilter("userid", "=", RequestContext.get().getCurrUserId());
        return QueryServiceHelper.query("ocdbd_channeluser", "channelid", userFilter.toArray()).stream()
                .map(r -> r.getLong("channelid")).collect(Collectors.toCollection(ArrayList::new));
    }
}
