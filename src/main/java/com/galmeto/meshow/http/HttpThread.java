/*
 * Runs one background worker loop that keeps pulling a ServerTask from the shared HttpManager. It
 * marks the task STATUS_RUNNING and hands it to the HttpManager method matched by its integer
 * operation code. Each handler gets the task and works on the manager, either as the receiver of
 * an instance call or as an explicit first argument. For every listed code the loop then sets the
 * task's mode to STATUS_FAILED and removes it from manager.queue; unlisted codes go to
 * handleRequest and are left as they are afterwards. State is shared with the manager through its
 * queue, workers and lock members. After each task, under manager.lock, the worker compares the
 * worker count with the queue length and may drop itself from manager.workers and end, but it
 * never drops the last remaining worker.
 */
package com.galmeto.meshow.http;

import android.os.Process;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;

/**
 * This is a worker that takes ServerTasks from its HttpManager and sends each to a handler chosen
 * by its operation code. When the manager has more workers than queued tasks, extra workers take
 * themselves out of the manager's workers and end.
 */
final class HttpThread extends Thread {

    /**
     * Private, and written only at the retirement step in run. Apart from an uncaught exception,
     * setting it is the loop's only way out. Only run touches it, so every write and every read
     * happens on the worker's own thread.
     */
    private boolean stopped = false;
    /**
     * Final, so a worker stays bound to one manager for its whole life. run uses it for
     * takeRequest, for every handler call, and for the manager's queue, workers and lock members.
     */
    final HttpManager manager;

    /**
     * Only stores the manager: it neither starts the thread nor adds it to manager.workers. The
     * retirement step removes this from workers, so this worker is counted in the size test only
     * if it is in that collection.
     */
    HttpThread(HttpManager manager) {
        this.manager = manager;
    }

    /**
     * Each pass of run takes at most one task, dispatches it, then runs the retirement check. A
     * pass whose task is null skips both and goes straight back to takeRequest.
     */
    @Override
    public final void run() {
        // Logged once per run with the tag "HttpManager". Nothing is logged when a worker retires,
        // so the log shows starts here but no matching ends.
        Logger.info("HttpManager", "==>HTTP thread start");
        // stopped is tested only here, at the top of a pass. A worker that decides to retire
        // therefore finishes its current pass, including the lock block, before the loop ends.
        while (!stopped) {
            // Android's Process.setThreadPriority(int) applies to the calling thread, so this
            // lowers the worker's own scheduling priority to background. Doing it at the start of
            // every pass also undoes any priority change a handler made while working on the
            // previous task.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The manager owns the queue and decides which task to hand out. A null return is
            // tolerated: the if below skips the dispatch, the status changes and the retirement
            // check, and the loop asks again.
            ServerTask curtask = manager.takeRequest();
            // if queue is empty, wait for #takeRequest() return one
            if (null != curtask) {
                // Set before dispatch so the task reads as running while its handler works. If a
                // handler or argument parsing throws, nothing below runs: the task keeps
                // STATUS_RUNNING and is not removed from manager.queue. Because nothing in run
                // catches the exception, the thread also ends without taking itself out of
                // manager.workers.
                curtask.setMode(ServerTask.STATUS_RUNNING);
                // The int operation code alone picks the handler. Any code not listed in the
                // switch, including zero or a negative value, goes to the default branch.
                int method = curtask.getOperation();
                // A switch on an int compares by value, so the order of the cases below has no
                // effect on which handler runs. Java rejects duplicate case labels at compile
                // time, so each code can appear only once.
                switch (method) {
                    // Every listed case has one shape: call the handler, set the mode to
                    // STATUS_FAILED, remove the task from manager.queue, break. Keep all three
                    // steps when adding a case, because the retirement check below reads
                    // manager.queue.size() after them.
                    case 2015:
                        // Unlike most handlers here, this is an instance method called on the
                        // manager; the static ones take the manager as their first argument
                        // instead. Code 10002060 calls the same method.
                        manager.fetchProductionList(curtask);
                        // Written after the handler returns, so this is the mode the task holds
                        // when the loop moves on. Any mode the handler set during its run is
                        // overwritten here.
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        // Runs only after the handler has returned, so the task can stay in
                        // manager.queue for the whole time its handler works. Taking it out here
                        // keeps it out of the count the retirement check reads.
                        manager.queue.remove(curtask);
                        break;
                    case 2040:
                        // The static handler form: the manager is passed explicitly with the task.
                        // The handler gets the whole task, so it can read any field it needs, the
                        // operation code included.
                        HttpManager.requestOpenCode(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 2108:
                        // Another instance call on the manager, like fetchProductionList. The mode
                        // and queue steps that follow are the same as for the static handlers.
                        manager.weChatLogin(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 2109:
                        HttpManager.getWeChatUserInfo(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005051:
                        HttpManager.userCouponEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005046:
                        HttpManager.changeLuckId(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005033:
                        HttpManager.changeCarIn(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005042:
                        HttpManager.getOnline(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002009:
                        HttpManager.getGiftList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    // This code and the one above both go to getGiftList. That handler gets
                    // the whole task, including its operation code.
                    case 10002010:
                        HttpManager.getGiftList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002004:
                        HttpManager.getRankList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002008:
                        HttpManager.searchRoom(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10003013:
                        HttpManager.getUserRankList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10007002:
                        HttpManager.checkVersion(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10009001:
                        HttpManager.getVipPrices(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008001:
                        HttpManager.getFamilyList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10007006:
                        HttpManager.guestLogin(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005011:
                        HttpManager.getShopCars(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005019:
                        HttpManager.getMyProps(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005052:
                        HttpManager.viewLuckId(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005057:
                        HttpManager.setStealth(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005044:
                        HttpManager.getUserInfoForNode(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005020:
                        HttpManager.getTaskList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005021:
                        HttpManager.completeTask(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005022:
                        HttpManager.getTaskMoney(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005025:
                        HttpManager.requestStarList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005026:
                        HttpManager.requestUnionPayOrder(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10003015:
                        HttpManager.getRecommendList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008006:
                        HttpManager.getUserFamily(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005014:
                        HttpManager.requestFillPreferential(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002045:
                        HttpManager.requestSearchHotWords(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002006:
                        HttpManager.requestActivityList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001011:
                        HttpManager.requestUserId(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006103:
                        // This code needs getTag() to hold a decimal int. Otherwise parseInt
                        // throws NumberFormatException before the handler is called, and nothing
                        // in this loop catches it, so run() ends.
                        HttpManager.deleteRoomMessage(manager, curtask, curtask.getCode(), curtask.getTimestamp(), Integer.parseInt(curtask.getTag()));
                        // Reached only if the tag parses and the handler returns normally.
                        // parseInt also rejects text such as "1.5" or "3000000000"; the second
                        // exceeds the int maximum of 2147483647. So the tag's range matters here
                        // as much as its format.
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002034:
                        HttpManager.subscribeActivityStart(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002035:
                        HttpManager.unsubscribeActivityStart(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002037:
                        HttpManager.requestProvinceRoomList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 40000013:
                        HttpManager.registerViaIdentity(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 4001:
                        HttpManager.requestQuotedValue(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002036:
                        HttpManager.requestProvinceNewActors(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10097:
                        HttpManager.requestUni3GMobile(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 20000005:
                        HttpManager.requestUni3GUser(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 20000004:
                        HttpManager.requestUni3GVideoUrl(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 20010303:
                        HttpManager.loadCatalogueComposition(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 20010301:
                        HttpManager.requestColumnComposition(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 20010302:
                        HttpManager.loadCatalogueData(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10007003:
                        HttpManager.sendDevicesInfoEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008004:
                        HttpManager.getFamilyRoomListEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008005:
                        HttpManager.applyJoinFamilyEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005035:
                        HttpManager.sendClientInfoEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008007:
                        HttpManager.applyQuitFamilyEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008021:
                        HttpManager.buyFamilyMedalEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 40000007:
                        HttpManager.getRewardForInviterEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001022:
                        HttpManager.sendSMSEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002017:
                        HttpManager.getRoomCategory(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001018:
                        HttpManager.verifyCodeEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005013:
                        HttpManager.getCarsEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008002:
                        HttpManager.getFamilyInfoListEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10008003:
                        HttpManager.getFamilyRankEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 40000011:
                        HttpManager.verifyRegisterCode(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 40000010:
                        HttpManager.bindPhoneEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 40000016:
                        HttpManager.loadMobileGuestUser(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002024:
                        HttpManager.periodMatchPlayerInfoEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002022:
                        HttpManager.enterPeriodMatchEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002028:
                        HttpManager.checkUserMatch(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002029:
                        HttpManager.getTopMatch(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002030:
                        HttpManager.getActPreviewList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002031:
                        HttpManager.getHallPartsList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002032:
                        HttpManager.getHallPartRoomList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002033:
                    	HttpManager.getUserViewedRoomList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002060:
                        // Same handler as code 2015. Like it, this is an instance call on the
                        // manager rather than a static call with the manager passed in.
                        manager.fetchProductionList(curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001006:
                        HttpManager.openPlatformRegister(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001008:
                        HttpManager.updateInfo(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001002:
                        HttpManager.register(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10003003:
                        HttpManager.getMyFans(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    // This code and the one above both go to getMyFans.
                    case 10003004:
                        HttpManager.getMyFans(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10003012:
                        HttpManager.getUserManageRoomList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10001013:
                        HttpManager.login(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    // This code and 10001013 both go to login.
                    case 21212121:
                        HttpManager.login(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10004003:
                        HttpManager.getPhotoEx(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006004:
                        HttpManager.getUserDynamic(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002002:
                        HttpManager.getLiveRoom(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002001:
                        HttpManager.getOnlineCount(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006003:
                        HttpManager.deleteDynamic(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006007:
                        HttpManager.getDynamicCommentList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006013:
                        HttpManager.rewardUserDynamic(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006012:
                        HttpManager.getUserDynamicById(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006014:
                        HttpManager.getUserDiscovery(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006016:
                        HttpManager.getRewardsList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006015:
                        HttpManager.getDynamicRewardTop(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006002:
                        HttpManager.getUserDynamicNews(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006005:
                        HttpManager.commentUserDynamic(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006017:
                        HttpManager.requestHotMediaList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006018:
                        HttpManager.requestHotMediaTabs(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006101:
                        HttpManager.getUserMessageBox(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006102:
                        HttpManager.getNewMessageCount(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002026:
                        HttpManager.getMatchSpecInfo(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002025:
                        HttpManager.getMatchList(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10002027:
                        HttpManager.getMatchRanking(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10006104:
                        HttpManager.getUserMessageBoxDetail(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    case 10005001:
                        HttpManager.getViewNameCard(manager, curtask);
                        curtask.setMode(ServerTask.STATUS_FAILED);
                        manager.queue.remove(curtask);
                        break;
                    // Only here does the loop leave the task's mode and its place in manager.queue
                    // as they are. Any status change or removal is up to handleRequest.
                    default:
                        // handleRequest gets the manager and the task, like the static handlers.
                        // No removal happens in this branch, so a task that handleRequest leaves
                        // in manager.queue is still counted by the retirement check that follows.
                        HttpManager.handleRequest(manager, curtask);

                }
                // 只保留一个http线程
                synchronized (manager.lock) {
                    // Retires this worker only when more than one worker exists and fewer tasks
                    // are queued than there are workers. With 3 workers and 1 queued task, 3 > 1
                    // and 1 < 3, so this worker leaves. With 2 workers and 2 tasks, 2 < 2 is
                    // false, so it stays. With 1 worker the first test fails, so a lone worker
                    // never retires however empty the queue is.
                    if (manager.workers.size() > 1 && manager.queue.size() < manager.workers.size()) {
                        // Setting the flag ends the while loop after this pass, so the thread
                        // finishes run() right after taking itself out of manager.workers.
                        stopped = true;
                        // The test and this removal sit in one block on manager.lock, so two
                        // workers cannot both pass the test against the same count. With 2 workers
                        // and an empty queue, the first to enter removes itself and leaves a size
                        // of 1. The second then fails the size > 1 test and keeps running.
                        manager.workers.remove(this);
                    }
                }
            }
        }
    }
}
