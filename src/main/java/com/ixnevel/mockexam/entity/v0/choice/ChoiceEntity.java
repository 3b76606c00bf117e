/*
 * Plain holder with no logic: a choice question's id, auto flag, media URL lists, title and
 * display text, its options, and a TPCorePresenter reference.
 */
package com.ixnevel.mockexam.entity.v0.choice;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.ArrayList;
import java.util.List;

/** A choice question of a paper and its options. */
public class ChoiceEntity {
    public String id;
    public boolean isAuto;
    public TPCorePresenter presenter;
    public List<String> picUrls;
    public List<String> audioUrls;
    public String title;
    public String display;
    public ArrayList<ChoiceItemEntity> choiceItems;
}
