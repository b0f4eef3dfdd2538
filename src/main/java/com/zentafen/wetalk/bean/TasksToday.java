/*
 * Describes one daily task: its name, description, type code, a status type (0 unfinished, 1
 * finished, per its comment) and two status values. The fields are declared after the accessors,
 * which Java allows. Every int field defaults to 0, so an entry whose status is never set reads as
 * unfinished.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class TasksToday implements Serializable{
	public int getTask_status_type() {
		return task_status_type;
	}
	public void setTask_status_type(int task_status_type) {
		this.task_status_type = task_status_type;
	}
	public int getTask_status_value1() {
		return task_status_value1;
	}
	public void setTask_status_value1(int task_status_value1) {
		this.task_status_value1 = task_status_value1;
	}
	public int getTask_status_value2() {
		return task_status_value2;
	}
	public void setTask_status_value2(int task_status_value2) {
		this.task_status_value2 = task_status_value2;
	}
	public String getTasks_description() {
		return tasks_description;
	}
	public void setTasks_description(String tasks_description) {
		this.tasks_description = tasks_description;
	}
	public String getTasks_name() {
		return tasks_name;
	}
	public void setTasks_name(String tasks_name) {
		this.tasks_name = tasks_name;
	}
	public int getTasks_type() {
		return tasks_type;
	}
	public void setTasks_type(int tasks_type) {
		this.tasks_type = tasks_type;
	}

	private int task_status_type;//type为0表示任务未完成 1表示已完成
	/**
	 * The two status values are stored as given and never compared with each other or with
	 * task_status_type.
	 */
	private int task_status_value1;
	private int task_status_value2;
	private String tasks_description;
	private String tasks_name;
	private int tasks_type;

}
