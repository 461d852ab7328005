/*
 * Lists the students of a class, each with a clock-in button and an appraise button. Clicks call
 * back into ClassDetailActivity with the row position, which the activity uses as an index into
 * its own student list. A student whose flag is 1 gets a disabled button showing the done label.
 */
package com.peltevia.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.peltevia.teacher.R;
import com.peltevia.teacher.adapter.viewholder.StudentViewHolder;
import com.peltevia.teacher.beans.StudentInfoBean;
import com.peltevia.teacher.mvp.view.ClassDetailActivity;

import java.util.List;

/**
 * 班级学生列表adapter：考勤、评价按钮交给ClassDetailActivity，位置即studentList的下标
 */
public class StudentAdapter extends RecyclerView.Adapter<StudentViewHolder> {
    private final List<StudentInfoBean> list;
    private final ClassDetailActivity activity;

    public StudentAdapter(List<StudentInfoBean> list, ClassDetailActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false));
    }

    /**
     * 每次绑定都重设监听，点击时用的是本次绑定的位置
     */
    @Override
    public void onBindViewHolder(StudentViewHolder holder, final int position) {
        StudentInfoBean bean = list.get(position);
        holder.getNameTV().setText(bean.getUserName());
        // Only the value 1 counts as done; 0 or any other value leaves the button clickable.
        bindButton(holder.getClockBtn(), bean.getIsClock() == 1, "已考勤", "考勤", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.clock(position);
            }
        });
        bindButton(holder.getAppraiseBtn(), bean.getIsAppraise() == 1, "已评价", "评价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.appraise(position);
            }
        });
    }

    /**
     * 已完成的按钮显示完成文字并不可点
     */
    private static void bindButton(Button button, boolean done, String doneText, String text, View.OnClickListener listener) {
        // Text, enabled state, background and listener are all reset in both branches, because
        // holders are recycled and would otherwise keep the previous student's state.
        button.setText(done ? doneText : text);
        button.setEnabled(!done);
        button.setBackgroundResource(done ? R.drawable.unable_btn_bg : R.drawable.sure_btn_bg);
        // Done rows get no listener, so their buttons never call back into the activity.
        button.setOnClickListener(done ? null : listener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
