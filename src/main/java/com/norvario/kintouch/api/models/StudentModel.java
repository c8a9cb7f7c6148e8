/*
 * Holds one student as received from the API, plus client-side state set by callers: a menu item
 * id and a selection flag. It also carries counters for photo posts, assignments, unread chats and
 * unpaid invoices. getName builds the display name from first, last and full name through
 * NameHelper rather than returning the name field. The model passes between components as a Parcel
 * whose twelve values must be read in the order they are written.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.SectionsResponse;
import com.norvario.kintouch.api.response.UsersResponse;
import com.norvario.kintouch.utils.NameHelper;

import java.io.Serializable;

public class StudentModel extends BaseModel implements Parcelable, Serializable {

    private String id;
    private String name;
    private String firstName;
    private String lastName;
    private PhotoModel avatar;

    /**
     * Assigned only through setMenuItemId; nothing in this class derives it.
     */
    private int menuItemId;

    private SectionsResponse sections;
    private UsersResponse parents;

    /**
     * Selection state is not written to the parcel, so a copy rebuilt from one always starts
     * unselected.
     */
    private boolean selected;

    private int photopostCount;
    private int assignmentsCount;

    private int unreadChats;

    private int notPaidInvoices;

    public String getId() {
        return id;
    }

    public String getName() {
        return NameHelper.getName(firstName, lastName, name);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public PhotoModel getAvatar() {
        return avatar;
    }

    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public SectionsResponse getSections() {
        return sections;
    }

    public UsersResponse getParents() {
        return parents;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getPhotopostCount() {
        return photopostCount;
    }

    public int getAssignmentsCount() {
        return assignmentsCount;
    }

    public int getUnreadChats() {
        return unreadChats;
    }

    public int getNotPaidInvoices() {
        return notPaidInvoices;
    }

    /**
     * Id, name, first name and last name must all be non-empty, and the avatar must be present and
     * itself valid. Sections, parents, counters and selection are not checked.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(firstName)
                && !TextUtils.isEmpty(lastName)
                && avatar != null
                && avatar.isValid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested objects go through writeParcelable, which records their class so the constructor can
     * rebuild them with the matching class loader. The caller's flags are passed through
     * unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeParcelable(this.avatar, flags);
        dest.writeInt(this.menuItemId);
        dest.writeParcelable(this.sections, flags);
        dest.writeParcelable(this.parents, flags);
        dest.writeInt(this.photopostCount);
        dest.writeInt(this.assignmentsCount);
        dest.writeInt(this.unreadChats);
        dest.writeInt(this.notPaidInvoices);
    }

    public StudentModel() {
    }

    /**
     * Private, so Parcel-based instances come only from CREATOR. Each read must stay aligned with
     * the write order; otherwise every later field shifts and the counters receive wrong values.
     */
    private StudentModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.avatar = in.readParcelable(PhotoModel.class.getClassLoader());
        this.menuItemId = in.readInt();
        this.sections = in.readParcelable(SectionsResponse.class.getClassLoader());
        this.parents = in.readParcelable(UsersResponse.class.getClassLoader());
        this.photopostCount = in.readInt();
        this.assignmentsCount = in.readInt();
        this.unreadChats = in.readInt();
        this.notPaidInvoices = in.readInt();
    }

    public static final Parcelable.Creator<StudentModel> CREATOR = new Parcelable.Creator<StudentModel>() {
        @Override
        public StudentModel createFromParcel(Parcel source) {
            return new StudentModel(source);
        }

        @Override
        public StudentModel[] newArray(int size) {
            return new StudentModel[size];
        }
    };
}
