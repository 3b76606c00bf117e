package com.ixnevel.mockexam.entity.v0;

import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;

import java.util.List;

/** A page of the papers a student can take. */
public class MockExamItemPagerEntity {
    public List<StartTestPagerEntity> list;
    public int total;
}
