package com.galmeto.meshow.http;

import android.os.Process;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;

/**
 * This is a worker that takes ServerTasks from its HttpManager and sends each to a handler chosen
 * by its operation code. When the manager has more workers than queued tasks, extra workers take
 * themselves out of the manager's list and end.
 */
final class HttpThread extends Thread {

    /**
     * This flag is private and only this thread, inside run(), reads or writes it. It is never
     * cleared, so a stopped thread cannot resume.
     */
    private boolean stopped = false;
    /**
     * The constructor does not check manager for null, and run() uses it on its first pass. It
     * holds the queue, the worker list and the lock this thread shares with the others.
     */
    final HttpManager manager;

    HttpThread(HttpManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // The log tag is the manager's name rather than this class's, so thread start lines appear
        // together with the manager's own log lines.
        Logger.info("HttpManager", "==>HTTP thread start");
        while (!stopped) {
            // Process.setThreadPriority without a thread id applies to the calling thread. Calling
            // it on every pass keeps network work at background priority even if a handler changed
            // the priority during the previous task.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // takeRequest() may return null. The loop then starts a new pass without touching any
            // task and without running the retire check.
            ServerTask curtask = manager.takeRequest();
            // if queue is empty, wait for #takeRequest() return one
            if (null != curtask) {
                // The mode is set to running before dispatch, so the task shows as running for the
                // whole time its handler works.
                curtask.setMode(ServerTask.STATUS_RUNNING);
                int method = curtask.getOperation();
                switch (method) {
                    case 2015:
                        manager.fetchProductionList(curtask);
                        // Once the handler returns, the task's mode is set to STATUS_FAILED and
                        // the task is removed from manager.queue. Removal comes after the handler,
                        // so a running task still counts in queue.size() for the retire check
                        // below.
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 2040:
                        manager.fetchExternalList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 2108:
                        manager.handleOperation2108(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 2109:
                        manager.handleOperation2109(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005051:
                        manager.handleBatchGetRooms(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005046:
                        manager.handleGetRoomPwd(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005033:
                        manager.handleRoomLoginOrder(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005042:
                        manager.handleUpdateRoomState(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        break;
                    case 10002009:
                        manager.handleGetRoomInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    // This code and the one above both go to handleGetRoomInfo. That handler gets
                    // the whole task, including its operation code.
                    case 10002010:
                        manager.handleGetRoomInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002004:
                        manager.handleUploadRoomCover(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002008:
                        manager.handleOperation10002008(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10003013:
                        manager.handleGetPhoneNum(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10007002:
                        manager.handleUserLogout(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10009001:
                        manager.handleOperation10009001(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008001:
                        manager.handleUserCancelOff(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10007006:
                        manager.handleEditUserPre(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005011:
                        manager.handleGetWatchList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005019:
                        manager.handleGetFavoritesList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005052:
                        manager.handleReport(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005057:
                        manager.handleGetUserProfile(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005044:
                        manager.handleGetRoomState(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005020:
                        manager.handleGetVisitorList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005021:
                        manager.handleGetUserRoomInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005022:
                        manager.handleGetAllRoomLabels(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005025:
                        manager.handleOpenProduct(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005026:
                        manager.handleOpenProductResult(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10003015:
                        manager.handleChangeAvatar(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008006:
                        manager.handleGetUserFocusListByStat(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005014:
                        manager.handleGetRoomFansList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002045:
                        manager.handleChangeRoomPwd(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002006:
                        manager.handleSeeOffInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001011:
                        manager.handleChangeState(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006103:
                        // This code needs getParam() to hold a decimal int. Otherwise parseInt
                        // throws NumberFormatException before the handler is called, and nothing
                        // in this loop catches it, so run() ends.
                        manager.handleGetFocusUsersStatBatch(curtask, curtask.getData(), curtask.getExtra(), Integer.parseInt(curtask.getParam()));
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002034:
                        manager.handleNotifyWeex(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002035:
                        manager.handleGetUserAccountLimit(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002037:
                        manager.handleCheckAccountBandType(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 40000013:
                        manager.handleCheckAccountBand(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 4001:
                        manager.handleCheckLiveAuthority(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002036:
                        manager.handleNewLive(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10097:
                        manager.handleCheckRoomPassword(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 20000005:
                        manager.handleGetVersion(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 20000004:
                        manager.handleGetNewVersion(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 20010303:
                        manager.handleCheckThirdAccount(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 20010301:
                        manager.handleLoginThirdAccount(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 20010302:
                        manager.handleReleaseThirdAccount(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10007003:
                        manager.handleGetRoomSenders(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008004:
                        manager.handleGetRoomPushInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008005:
                        manager.handleSetRoomPushInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005035:
                        manager.handleModifyRoomNameBrief(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008007:
                        manager.handleGetNewsInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008021:
                        manager.handleGetGuardInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 40000007:
                        manager.handleGetSenderGuardInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001022:
                        manager.handleLiveGuardFavor(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002017:
                        manager.handleGetGuardRoomInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001018:
                        manager.handleGetHotGuards(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005013:
                        manager.handleTransferLive(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008002:
                        manager.handleGetRoomSenderInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008003:
                        manager.handleGetLiveTimeByIdolId(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 40000011:
                        manager.handleHeartbeatOnline(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 40000010:
                        manager.handleHeartbeat(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 40000016:
                        manager.handleHeartbeatOffline(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002024:
                        manager.handleGetBroadcastList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002022:
                        manager.handleHeartbeatMobile(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002028:
                        manager.handleGetNextReason(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002029:
                        manager.handleGetCapacityList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002030:
                        manager.handleOverheat(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002031:
                        manager.handleManageRoom(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002032:
                        manager.handleGetAdvertisingList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002033:
                    	manager.handleGetFinalTimeList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002060:
                        manager.handleOperation10002060(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001006:
                        manager.handleGetAnchorOperationState(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001008:
                        manager.handleSetAnchorOperationState(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001002:
                        manager.handleGetTaskList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10003003:
                        manager.handleBindMobile(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    // This code and the one above both go to handleBindMobile.
                    case 10003004:
                        manager.handleBindMobile(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10003012:
                        manager.handleGetUserIncome(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001013:
                        manager.handleGetRecommendRooms(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    // This code and 10001013 both go to handleGetRecommendRooms.
                    case 21212121:
                        manager.handleGetRecommendRooms(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10004003:
                        manager.handleOperation10004003(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006004:
                        manager.handleGetUserLiveValue(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002002:
                        manager.handleGetUserNicknameList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002001:
                        manager.handleGetAllHotRoomInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006003:
                        manager.handleGetBanner(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006007:
                        manager.handleGetAllRoomType(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006013:
                        manager.handleGetNavbarList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006012:
                        manager.handleGetAllNewRoomInfo(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006014:
                        manager.handleGetMajorList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006016:
                        manager.handleGetReturnList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006015:
                        manager.handleGetRechargeWithMobile(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006002:
                        manager.handleGetRechargeWithGame(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006005:
                        manager.handleGetRechargeWithWeixin(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006017:
                        manager.handleOperation10006017(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006018:
                        manager.handleOperation10006018(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006101:
                        manager.handleGetPrompt(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006102:
                        // This handler takes no argument, so the task's data, extra and param are
                        // not passed on. The task is still marked and removed from the queue like
                        // the others.
                        manager.handleComplaintRoom();
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002026:
                        manager.handleGetHotRoom(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002025:
                        manager.handleGetNewRoom(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002027:
                        manager.handleGetHotCategory(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006104:
                        manager.handleOperation10006104(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005001:
                        manager.handleOperation10005001(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    // Only here does the loop leave the task's mode and its place in manager.queue
                    // as they are. Any status change or removal is up to handleOtherOperation.
                    default:
                        manager.handleOtherOperation(curtask);

                }
                // 只保留一个http线程
                synchronized (manager.lock) {
                    // A thread retires only while more than one thread is registered and fewer
                    // tasks are queued than threads. With 3 threads and 2 queued tasks, 2 < 3, so
                    // this thread leaves; with 1 thread the first test fails, so the last thread
                    // always stays. The check runs under manager.lock, so two threads finishing
                    // together cannot both pass it on the same list size and both remove
                    // themselves.
                    if (manager.list.size() > 1 && manager.queue.size() < manager.list.size()) {
                        // Setting the flag ends the while loop after this pass, so the thread
                        // finishes run() right after taking itself out of manager.list.
                        stopped = true;
                        manager.list.remove(this);
                    }
                }
            }
        }
    }
}
