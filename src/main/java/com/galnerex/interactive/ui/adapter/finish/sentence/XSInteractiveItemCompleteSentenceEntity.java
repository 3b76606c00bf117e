/*
 * Builds the view model for one complete-the-sentence question from a server entity and keeps it
 * up to date as the user types. create walks the children to build four lists: child names,
 * statuses, saved custom answers and first-answer prompts. All four share the children's index
 * order. updateChildrenAnswer2 writes an edit by index into customAnswers, the matching status and
 * the child's AnswerBean, creating that bean when it is missing. isAllFilled reads only the
 * statuses, and parcelling keeps only the question name, item count, child names and statuses.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.interactive.ui.adapter.answer.details.DetailsTextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XSInteractiveItemCompleteSentenceEntity implements Parcelable {
    public String questionName;
    /**
     * create never sets this, so it stays 0 on a built entity and is only carried through the
     * Parcel.
     */
    public int itemCount;
    public List<String> childNames;
    public List<XSInteractiveItemStatusEntity> statuses;
    public int selectedIndex = -1;
    /**
     * children, sourceEntity, customAnswers and prompts are not parcelled, so they are null on a
     * copy rebuilt from a Parcel.
     */
    public List<XSFinishSentenceEntity.ChildrenBean> children;
    public XSFinishSentenceEntity sourceEntity;
    public ArrayList<String> customAnswers;
    public ArrayList<String> prompts;

    public XSInteractiveItemCompleteSentenceEntity() {
    }


    public static XSInteractiveItemCompleteSentenceEntity create(XSFinishSentenceEntity sentenceEntity) {
        XSInteractiveItemCompleteSentenceEntity entity = new XSInteractiveItemCompleteSentenceEntity();
        // The question text goes through DetailsTextUtil's formatter before the view shows it.
        entity.questionName = DetailsTextUtil.TextFormatter.format(sentenceEntity.getQname());
        List<XSFinishSentenceEntity.ChildrenBean> children = sentenceEntity.getChildren();
        ArrayList<String> childNames = new ArrayList<>();
        for (XSFinishSentenceEntity.ChildrenBean child : children) {
            childNames.add(child.getQname());
        }
        entity.childNames = childNames;
        entity.sourceEntity = sentenceEntity;
        entity.children = sentenceEntity.getChildren();
        ArrayList<XSInteractiveItemStatusEntity> itemStatusEntities = new ArrayList<>();
        for (XSFinishSentenceEntity.ChildrenBean child : entity.children) {
            itemStatusEntities.add(XSInteractiveItemStatusEntity._fromChild(child));
        }
        entity.statuses = itemStatusEntities;
        List<XSFinishSentenceEntity.ChildrenBean> beans = entity.children;
        ArrayList<String> customAnswers = new ArrayList<>();
        ArrayList<String> prompts = new ArrayList<>();
        for (XSFinishSentenceEntity.ChildrenBean child : beans) {
            // A child whose custom answer has the title "cat" adds "cat", and a child with no
            // custom answer adds "".
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = child.getCustomAnswer();
            if (customAnswer != null) {
                customAnswers.add(customAnswer.getTitle());
            } else {
                customAnswers.add("");
            }
            String sample = null;
            // Only the first answer's prompt is used: answers with prompts "p1" and "p2" give
            // "p1", and an empty answer list gives "".
            Iterator<XSFinishSentenceEntity.ChildrenBean.AnswerBean> iterator = child.getAnswer().iterator();
            if (iterator.hasNext()) {
                sample = iterator.next().getPrompt();
            }
            // A null prompt becomes "", so prompts never holds null and stays as long as children.
            if (TextUtils.isEmpty(sample)) {
                sample = "";
            }
            prompts.add(sample);
        }
        entity.customAnswers = customAnswers;
        entity.prompts = prompts;
        return entity;
    }

    /**
     * 是否全部填写完成
     */
    public boolean isAllFilled() {
        // An empty statuses list returns true because the loop never runs, and the loop stops at
        // the first blank that is not filled.
        boolean filled = true;
        for (XSInteractiveItemStatusEntity status : statuses) {
            if (!status.filled) {
                filled = false;
                break;
            }
        }
        return filled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class XSInteractiveItemStatusEntity implements Parcelable {
        public boolean filled;
        public String answer;
        public String childId;
        public int position;


        /**
         * filled stays false when there is no custom answer or its title is empty, and position
         * stays 0 until the first edit sets it.
         */
        public static XSInteractiveItemStatusEntity _fromChild(XSFinishSentenceEntity.ChildrenBean bean) {
            XSInteractiveItemStatusEntity entity = new XSInteractiveItemStatusEntity();
            entity.childId = bean.getId();
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = bean.getCustomAnswer();
            if (customAnswer != null) {
                entity.answer = customAnswer.getTitle();
                entity.filled = !TextUtils.isEmpty(entity.answer);
            }
            return entity;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as one byte, and the constructor reads any nonzero byte back
            // as true.
            dest.writeByte(this.filled ? (byte) 1 : (byte) 0);
            dest.writeString(this.answer);
            dest.writeString(this.childId);
            dest.writeInt(this.position);
        }

        public XSInteractiveItemStatusEntity() {
        }

        /**
         * Reads follow the same order as writeToParcel: filled, answer, childId, position.
         */
        protected XSInteractiveItemStatusEntity(Parcel in) {
            this.filled = in.readByte() != 0;
            this.answer = in.readString();
            this.childId = in.readString();
            this.position = in.readInt();
        }

        public static final Creator<XSInteractiveItemStatusEntity> CREATOR = new Creator<XSInteractiveItemStatusEntity>() {
            @Override
            public XSInteractiveItemStatusEntity createFromParcel(Parcel source) {
                return new XSInteractiveItemStatusEntity(source);
            }

            @Override
            public XSInteractiveItemStatusEntity[] newArray(int size) {
                return new XSInteractiveItemStatusEntity[size];
            }
        };
    }

    /**
     * Applies one edit to blank position. Any exception, such as an index out of range, is caught
     * and dropped, and steps already done stay applied. For example, position 1 with "" sets
     * customAnswers[1] to "", filled to false, and the bean's title to "" with finish false.
     */
    public void updateChildrenAnswer2(int position, String answer) {
        try {
            // Every edit is logged at error level, with its position and text.
            LogUtils.error("updateChildrenAnswer() called with: position = [" + position + "], text = [" + answer + "]");
            boolean isEmpty = TextUtils.isEmpty(answer);
            XSFinishSentenceEntity.ChildrenBean childrenBean = children.get(position);
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = childrenBean.getCustomAnswer();
            // When the child has no saved answer, a bean is made with the child's id and pid and
            // attached to the child, so later edits reuse it.
            if (answerBean == null) {
                answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                answerBean.setId(childrenBean.getId());
                answerBean.setQ_id(childrenBean.getPid());
                childrenBean.setCustomAnswer(answerBean);
            }
            // set needs position below the list size, and the list has one entry per child from
            // create.
            customAnswers.set(position, answer);
            XSInteractiveItemStatusEntity itemStatusEntity = statuses.get(position);
            itemStatusEntity.position = position;
            itemStatusEntity.answer = answer;
            itemStatusEntity.filled = !isEmpty;
            statuses.set(position, itemStatusEntity);
            // The bean's title and finish flag mirror the status just written, so the server-side
            // child and the status agree.
            answerBean.setTitle(answer);
            answerBean.setFinish(!isEmpty);
        } catch (Exception e) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these four fields are written, in the order the Parcel constructor reads them.
        dest.writeString(this.questionName);
        dest.writeInt(this.itemCount);
        dest.writeStringList(this.childNames);
        dest.writeTypedList(this.statuses);
    }

    /**
     * children and customAnswers stay null here, so an edit on this copy fails at children.get,
     * and that exception is caught and dropped.
     */
    protected XSInteractiveItemCompleteSentenceEntity(Parcel in) {
        this.questionName = in.readString();
        this.itemCount = in.readInt();
        this.childNames = in.createStringArrayList();
        this.statuses = in.createTypedArrayList(XSInteractiveItemStatusEntity.CREATOR);
    }

    public static final Parcelable.Creator<XSInteractiveItemCompleteSentenceEntity> CREATOR = new Parcelable.Creator<XSInteractiveItemCompleteSentenceEntity>() {
        @Override
        public XSInteractiveItemCompleteSentenceEntity createFromParcel(Parcel source) {
            return new XSInteractiveItemCompleteSentenceEntity(source);
        }

        @Override
        public XSInteractiveItemCompleteSentenceEntity[] newArray(int size) {
            return new XSInteractiveItemCompleteSentenceEntity[size];
        }
    };
}
