/*
 * Data holder for one recommended room: submit and display numbers, history flag, tag strings,
 * like and comment counts, a comment URL and a room-type flag. It can be passed in a Parcel
 * through writeToParcel and the Parcel constructor, which must handle the fields in exactly the
 * same order. Booleans travel as ints, with 1 for true and 0 for false. It also implements
 * Serializable for Java serialization.
 */
package com.gallalia.hotel.selfselectroom.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐房间列表数据实体类
 */
public class RecommendChamber implements Parcelable, Serializable {

    /**
     * 用于提交的房间号
     */
    public String ChamberNoForSubmit;
    /**
     * 显示的房间号
     */
    public String ChamberNoForView;
    /**
     * 是否为历史房间
     */
    public boolean IsHistoryChamber;
    /**
     * 性格标签
     */
    public List<String> Hobbys = new ArrayList<>();
    /**
     * 点赞数量
     */
    public int GoodRoomCount;
    /**
     * 评论数量
     */
    public int CommentCount;
    /**
     * 评价跳转地址
     */
    public String ChamberCommentURL;
    /**
     * 是否为V房V型房
     */
    public boolean IsV_CRoom;

    public RecommendChamber() {

    }

    /**
     * The fields are read in the same order writeToParcel writes them; adding a field means
     * inserting it at the same place in both methods.
     */
    public RecommendChamber(Parcel parcel) {
        this.ChamberNoForSubmit = parcel.readString();
        this.ChamberNoForView = parcel.readString();
        // Only 1 gives true; any other int, including 0, gives false.
        this.IsHistoryChamber = parcel.readInt() == 1 ? true : false;
        // The field initializer has already created an empty list, so readStringList fills a
        // non-null list here.
        parcel.readStringList(Hobbys);
        this.GoodRoomCount = parcel.readInt();
        this.CommentCount = parcel.readInt();
        this.ChamberCommentURL = parcel.readString();
        this.IsV_CRoom = parcel.readInt() == 1 ? true : false;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.ChamberNoForSubmit);
        parcel.writeString(this.ChamberNoForView);
        // For example, true is written as 1 and read back as true by the Parcel constructor.
        parcel.writeInt(this.IsHistoryChamber == true ? 1 : 0);
        parcel.writeStringList(this.Hobbys);
        parcel.writeInt(this.GoodRoomCount);
        parcel.writeInt(this.CommentCount);
        parcel.writeString(this.ChamberCommentURL);
        parcel.writeInt(this.IsV_CRoom == true ? 1 : 0);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances. Both methods
     * delegate to typed helpers, which call the Parcel constructor or allocate an array of the
     * requested size.
     */
    public static final Parcelable.Creator<RecommendChamber> CREATOR = new Creator() {

        @Override
        public Object[] newArray(int arg0) {
            return newChamberArray(arg0);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        public RecommendChamber parseParcel(Parcel parcel) {
            return new RecommendChamber(parcel);
        }

        public RecommendChamber[] newChamberArray(int size) {
            return new RecommendChamber[size];
        }
    };

    @Override
    public String toString() {
        // The text lists every field, including the tag list, which helps with logging.
        return "RecommendChamber{" +
                "ChamberNoForSubmit='" + ChamberNoForSubmit + '\'' +
                ", ChamberNoForView='" + ChamberNoForView + '\'' +
                ", IsHistoryChamber=" + IsHistoryChamber +
                ", Hobbys=" + Hobbys +
                ", GoodRoomCount=" + GoodRoomCount +
                ", CommentCount=" + CommentCount +
                ", ChamberCommentURL='" + ChamberCommentURL + '\'' +
                ", IsV_CRoom=" + IsV_CRoom +
                '}';
    }
}
