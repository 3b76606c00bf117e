package com.ixnevel.mockexam.entity.v0.address;

/** The paper filters (areas, grades). */
public class ScreeningEntity {
}
