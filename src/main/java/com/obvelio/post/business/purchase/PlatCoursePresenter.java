/*
 * Drives the course details screen. It builds requests from the course id and, when someone is
 * logged in, their suId, and hands them to PlatCourseModel. The answers come back through the
 * callback methods below, which reshape the data and tell the view what to show. Course details
 * are kept in platCourseDetails, which collectCourse, the purchase callbacks, showCustomerDialog
 * and showAllPlatCurriculumList later read, so those calls are meant to run after details have
 * loaded. hasBought, set from the login-state purchase query, lets getCourseTrainsInfo skip its
 * own query, and appraisals are paged with the page number advanced only after a non-empty page.
 */
package com.obvelio.post.business.purchase;

import android.content.Context;
import android.os.Bundle;

import com.obvelio.post.MyApplication;
import com.obvelio.post.business.home.bean.request.GetCourseTrainRequest;
import com.obvelio.post.business.home.bean.response.GetCourseTrainResult;
import com.obvelio.post.business.order.PayParams;
import com.obvelio.post.business.purchase.bean.CollectCourseRequest;
import com.obvelio.post.business.purchase.bean.PlatAppraiseRequest;
import com.obvelio.post.business.purchase.bean.PlatCourseDetails;
import com.obvelio.post.business.purchase.bean.PlatCourseDetailsRequest;
import com.obvelio.post.business.purchase.bean.PlatCurriculum;
import com.obvelio.post.business.sgpx.course.bean.AppriseData;
import com.obvelio.post.customview.CustomerServiceDialog;
import com.obvelio.post.mvpbase.BaseMvpPresenter;
import com.obvelio.post.utils.ToastUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatCoursePresenter extends BaseMvpPresenter<PlatCourseContact.IPlatCourseView> implements PlatCourseContact.IPlatCoursePresenter {

    private PlatCourseModel model;

    /**
     * Last loaded details, with the curriculum list already regrouped into chapter order; null
     * until onGetPlatCourseDetails gets a non-null result.
     */
    private PlatCourseDetails platCourseDetails;
    private String platCourseId;
    /**
     * True only when the last login-state purchase query returned mode 1; stays false for guests.
     */
    private boolean hasBought;
    //默认评论显示条数
    private int appraisePageSize = 20;
    /**
     * Next appraisal page to request, starting at 1; onGetAppraises increments it after each
     * non-empty page.
     */
    private int appraisePageNumber = 1;

    private AppraiseAdapter appraiseAdapter;
    private PlatCurrculumsAdapter currculumsAdapter;


    /**
     * The model is given this presenter so it can report its results through the callback methods
     * below.
     */
    public PlatCoursePresenter(String courseId){
        this.platCourseId = courseId;
        model = new PlatCourseModel(this);
    }

    /**
     * The suId is added only when logged in, so guests can still load details; the answer comes
     * back through onGetPlatCourseDetails.
     */
    public void getPlatCourseDetails(RxAppCompatActivity activity){
        PlatCourseDetailsRequest request = new PlatCourseDetailsRequest();
        if(MyApplication.mApplication.getLoginResult() != null){
            request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        }
        request.setCoursewareId(platCourseId);
        model.getPlatCourseDetails(activity,request);
    }

    /**
     * Quiet variant run after details load: it does nothing for guests, and its answer, via
     * onGetCourseTrainsInfoIfHasLogin, only sets hasBought and the bottom button label.
     */
    public  void getCourseTrainsInfoIfHasLogin(RxAppCompatActivity activity) {
        if(MyApplication.mApplication.getLoginResult() == null){
            return;
        }
        GetCourseTrainRequest request = new GetCourseTrainRequest();
        request.setCoursewareId(platCourseId);
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        model.getCourseTransIfHasLogin(activity,request);
    }

    /**
     * Handler for the buy or learn action: guests are sent to login, a course already known as
     * bought goes straight to the learn page without a request, and otherwise the purchase query's
     * answer is handled by onGetCourseTrainsInfo.
     */
    public void getCourseTrainsInfo(RxAppCompatActivity activity){
        if(MyApplication.mApplication.getLoginResult() == null){
            getView().directToLoginForBuy();
            return;
        }

        if(hasBought){
            getView().directToLearnPage(platCourseId);
        } else {
            GetCourseTrainRequest request = new GetCourseTrainRequest();
            request.setCoursewareId(platCourseId);
            request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
            model.getCourseTrans(activity,request);
        }
    }

    /**
     * Asks for the current appraisePageNumber; calling again before a response arrives requests
     * the same page, because the number only moves in onGetAppraises.
     */
    public void getCourseAppraises(Context context){
        PlatAppraiseRequest request = new PlatAppraiseRequest();
        request.setCoursewareId(platCourseId);
        request.setPageNo(appraisePageNumber);
        request.setPageSize(appraisePageSize);
        model.getAppraise(context,request);
    }

    public void collectCourse(RxAppCompatActivity activity){
        if(MyApplication.mApplication.getLoginResult() == null){
            getView().directToLoginForCollect();
            return;
        }
        CollectCourseRequest request = new CollectCourseRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setCoursewareId(platCourseId);
        //收藏状态 -1否，1是
        request.setState(platCourseDetails.getCollectState()==1 ? -1 : 1);
        model.collectCourse(activity,request);
    }

    @Override
    public void onGetPlatCourseDetails(RxAppCompatActivity activity, PlatCourseDetails platCourseDetails) {
        if(platCourseDetails == null){
            getView().showError(1,"没有查询到课程详情");
            return;
        }
        //根据购买状态显示，底部UI
        getCourseTrainsInfoIfHasLogin(activity);

        // A missing list becomes empty so the sort and grouping below run without special cases;
        // the sort works in place on the list held by the details.
        List<PlatCurriculum> list = platCourseDetails.getCurriculumDataList() != null ? platCourseDetails.getCurriculumDataList() : new ArrayList<PlatCurriculum>();
        List<PlatCurriculum> resultList = new ArrayList<>();
        // Ascending by sequence, e.g. sequences 3, 1, 2 become 1, 2, 3, so chapters and lessons
        // each keep sequence order through the grouping that follows.
        Collections.sort(list, new Comparator<PlatCurriculum>() {
            @Override
            public int compare(PlatCurriculum o1, PlatCurriculum o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });

        // Groups lessons under their chapter: a folder entry keys on its own curriculumId and a
        // lesson on its chapterId, so both meet under the same key. Folders are also collected in
        // chapterList in sorted order, with duplicates skipped by equals.
        Map<String,List<PlatCurriculum>> map = new HashMap<>();
        List<PlatCurriculum> chapterList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            //数据重构，重新排列视频顺序
            PlatCurriculum curriculum = list.get(i);
            // 有的type为folder 有的为floder
            String chapterId = isFolder(curriculum.getType()) ? curriculum.getCurriculumId() : curriculum.getChapterId();
            if(!map.containsKey(chapterId)){
                map.put(chapterId,new ArrayList<PlatCurriculum>());
            }

            if(!isFolder(curriculum.getType())){
                map.get(chapterId).add(curriculum);
            } else {
                if(!chapterList.contains(curriculum)){
                    chapterList.add(curriculum);
                }
            }
        }

        // Flattens into each chapter followed by its lessons. Example: sorted [folder c1, lesson A
        // in c1, folder c2, lesson B in c1, lesson C in c2] becomes [c1, A, B, c2, C]. Lessons
        // whose chapterId matches no folder are not added.
        for(int i=0;i<chapterList.size();i++){
            resultList.add(chapterList.get(i));
            resultList.addAll(map.get(chapterList.get(i).getCurriculumId()));
        }

        // Replaces the server list with the grouped one; the adapter copies this order and later
        // reinserts lessons from it when a chapter is expanded.
        platCourseDetails.setCurriculumDataList(resultList);
        this.platCourseDetails = platCourseDetails;

        if(platCourseDetails == null){
            getView().showError(1,"没有查询到课程详情");
        } else {
            getView().showBaseInfo(platCourseDetails);
            getView().showCollectState(platCourseDetails.getCollectState()==1);
            //显示讲师列表
            getView().showLectureList(platCourseDetails.getLecturerList());
            showPlatCurriculumList(activity,platCourseDetails,false);
            //显示网校信息
            getView().showSchoolInfo(platCourseDetails.getOnlineSchoolObject());

        }
    }

    /**
     * The adapter is built once from the first details passed in; later calls only switch its
     * show-all flag. The boolean passed to the view is true only when the list is not fully shown
     * and has more than 10 entries, matching the adapter's cut to 10 rows.
     */
    public void showPlatCurriculumList(Context context, PlatCourseDetails platCourseDetails, boolean isShowAll){
        if(currculumsAdapter == null){
            currculumsAdapter = new PlatCurrculumsAdapter(context,platCourseDetails,this);
        }
        currculumsAdapter.setShowAll(isShowAll);
        if(!isShowAll && platCourseDetails.getCurriculumDataList() != null && platCourseDetails.getCurriculumDataList().size() > 10){
            getView().showPlatCurriculumList(currculumsAdapter,true);
        } else {
            getView().showPlatCurriculumList(currculumsAdapter,false);
        }
    }

    private boolean isFolder(String type){
        if(type == null){
            return false;
        }
        return type.equals("floder") || type.equals("folder");
    }

    /**
     * Switches the curriculum list to show every entry; needs details to have loaded.
     */
    public void showAllPlatCurriculumList(Context context){
        showPlatCurriculumList(context,platCourseDetails,true);
    }

    @Override
    public void onCollectResult(boolean collectSucceed) {
        // The view gets the new state, worked out from the old one before it is flipped: a stored
        // 1 becomes 0, any other value becomes 1.
        if(collectSucceed){
            //根据上一次状态进行UI更改
            getView().changeCollectState(platCourseDetails.getCollectState()!=1);
            platCourseDetails.setCollectState(platCourseDetails.getCollectState()==1 ? 0 : 1);
        }
    }

    @Override
    public void onGetAppraises(Context context,List<AppriseData> list){
        // An empty first page means there are no appraisals at all; an empty later page only shows
        // a toast and leaves the page number unchanged.
        if(appraisePageNumber == 1 && (list==null || list.size() == 0)){
            getView().showNoAppraise();
            return;
        }
        if(appraisePageNumber > 1 && (list==null || list.size() == 0)){
            ToastUtil.show(context,"没有更多评价了");
            return;
        }
        // Advances only after a non-empty page, e.g. page 1 with 20 items makes the next request
        // ask for page 2. The first page creates and attaches the adapter; later pages are
        // appended to it.
        appraisePageNumber += 1;
        if(appraiseAdapter == null){
            appraiseAdapter = new AppraiseAdapter(context,list);
            getView().showAppraise(appraiseAdapter);
        } else {
            appraiseAdapter.loadMoreAppraise(list);
            appraiseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetCourseTrainsInfoIfHasLogin(GetCourseTrainResult result){
        if(result == null){
            getView().showError(2,"未查询到课程购买信息");
        } else {
            // Mode 1 means bought. The label then depends on the discounted price read from the
            // loaded details: a price parsing to 0, e.g. "0" or "0.00", gets the enrol label
            // instead of the start-learning one.
            hasBought = result.getMode() == 1;
            if(hasBought){
                //价格为0 则为免费课程，无开始学习按钮
                if(Double.parseDouble(platCourseDetails.getDiscountPrice()) == 0){
                    getView().showUIByLoginState("立即报名");
                } else {
                    getView().showUIByLoginState("开始学习");
                }
            } else {
                getView().showUIByLoginState("立即购买");
            }
        }
    }

    @Override
    public void onGetCourseTrainsInfo(GetCourseTrainResult result){
        if(result == null){
            getView().showError(2,"未查询到课程购买信息");
        } else {
            if(result.getMode() == 1) {//已购买（或免费），直接去学习页面
                getView().directToLearnPage(platCourseId);
            } else {//未购买，去支付
                // Not bought: the order screen gets the discounted price, course id, cover and
                // name from the loaded details, plus the school's soId only when a school object
                // is present.
                PayParams payParams = new PayParams();
                payParams.setAmount(platCourseDetails.getDiscountPrice());
                payParams.setCourseId(platCourseDetails.getId());
                payParams.setCourseCover(platCourseDetails.getCoverUrl());
                payParams.setCourseName(platCourseDetails.getName());
                if(platCourseDetails.getOnlineSchoolObject() != null){
                    payParams.setOnlineSchoolSoId(platCourseDetails.getOnlineSchoolObject().getSoId());
                }
                getView().directToCheckOrder(payParams);
            }
        }
    }

    /**
     * Type codes match the adapter's trial button: 1 for mp4 goes to playVideo, while 2 and 3 both
     * go to playHtml with the type string pdf or html; any other value does nothing.
     */
    public void playVideo(String url,int type) {
        if(type == 1){
            getView().playVideo(url);
        } else if(type == 2){
            getView().playHtml(url,"pdf");
        } else if(type == 3){
            getView().playHtml(url,"html");
        }
    }

    /**
     * Each missing piece reports its own error instead of opening an empty dialog, so the dialog
     * opens only when the school has at least one customer service entry.
     */
    public void showCustomerDialog(PlatCourseDetailsActivity activity){
        if(platCourseDetails.getOnlineSchoolObject() == null){
            getView().showError(-1,"没有获取到网校信息");
            return;
        }
        if(platCourseDetails.getOnlineSchoolObject().getCustomerServiceList() == null ||
                platCourseDetails.getOnlineSchoolObject().getCustomerServiceList().size() == 0){
            getView().showError(-1,"暂无客服联系方式");
            return;
        }

        CustomerServiceDialog dialog = CustomerServiceDialog.newInstance(new Bundle());
        dialog.setMlist(platCourseDetails.getOnlineSchoolObject().getCustomerServiceList());
        dialog.show(activity.getSupportFragmentManager(), "customer_service");
    }

    public boolean isHasBought(){
        return hasBought;
    }
}
