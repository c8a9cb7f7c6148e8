/*
 * Stores one event's checklist as Gson JSON text in an ORMLite row and keeps an in-memory
 * ArrayList in step with it. The constructor and each edit rewrite the JSON from the list. A row
 * loaded from the database has only the JSON, so init() must run before getCheckList, addItem or
 * removeItem.
 */
package com.norvario.kintouch.api.database;

import android.text.TextUtils;

import com.norvario.kintouch.App;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.ArrayList;

@DatabaseTable(tableName = "event_checklist_model")
public class EventCheckListModel {
    public static final String EVENT_ID = "id";
    public static final String CHECKLIST = "checklist";

    /**
     * The event id is the primary key and is supplied by the caller, not generated.
     */
    @DatabaseField(generatedId = false, columnName = EVENT_ID, dataType = DataType.STRING, id = true)
    private String id;

    @DatabaseField(columnName = CHECKLIST, dataType = DataType.STRING)
    private String checklist;

    /**
     * Not a column, so it is null after loading until init() runs.
     */
    private ArrayList<String> checklistArrayList;

    public EventCheckListModel() {

    }

    public EventCheckListModel(String eventId, ArrayList<String> initialCheckList) {
        this.id = eventId;
        this.checklistArrayList = initialCheckList;
        this.checklist = App.getInstance().getGson().toJson(checklistArrayList);
    }

    /**
     * Null or empty stored text gives an empty list instead of being parsed.
     */
    public void init() {
        if (!TextUtils.isEmpty(checklist)) {
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            this.checklistArrayList = App.getInstance().getGson().fromJson(checklist, listType);
        } else {
            this.checklistArrayList = new ArrayList<>();
        }
    }

    public ArrayList<String> getCheckList() {
        return checklistArrayList;
    }

    /**
     * Skips duplicates and rewrites the JSON only when the list changes; the row itself changes
     * only when it is saved through the DAO.
     */
    public void addItem(String item) {
        if (!checklistArrayList.contains(item)) {
            checklistArrayList.add(item);
            checklist = App.getInstance().getGson().toJson(checklistArrayList);
        }
    }

    public void removeItem(String item){
        if (checklistArrayList.contains(item)) {
            checklistArrayList.remove(item);
            checklist = App.getInstance().getGson().toJson(checklistArrayList);
        }
    }

    public String getId() {
        return id;
    }
}
