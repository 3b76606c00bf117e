/*
 * Empty marker type that TaskDelegate binds. It holds no data.
 */
package com.galnerex.task.ui.adapter.tasks;

public class TaskItem {

}
