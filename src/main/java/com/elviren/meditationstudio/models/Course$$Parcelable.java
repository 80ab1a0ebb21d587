/*
 * Converts a Course into Parcel data and back for Parceler, including its chapters and, through
 * Chapter$$Parcelable, their meditations. write emits an identity key, then unique_id, name,
 * description, about_audio_asset_name, sort_order, teacher, the chapter list, color and
 * header_image_asset_name. read consumes the same sequence, so both methods must change together,
 * or every field after the change is misread. One IdentityCollection spans the whole tree of a
 * single write or read, so an object reached twice is stored once.
 */
package com.elviren.meditationstudio.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Course, in the form of Collection$$Parcelable: write and read handle the
 * fields in the same order.
 */
public class Course$$Parcelable implements Parcelable, ParcelWrapper<com.elviren.meditationstudio.models.Course> {

  /**
   * The course that writeToParcel writes and getParcel returns.
   */
  private com.elviren.meditationstudio.models.Course course$$0;

  public Course$$Parcelable(com.elviren.meditationstudio.models.Course course$$0) {
    this.course$$0 = course$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh IdentityCollection per top-level write, so keys restart for every parcel.
    write(course$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.elviren.meditationstudio.models.Course course$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(course$$1);
    // -1 means this course has not been written yet. Any other key is written alone as a
    // back-reference.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // Registers the course and writes its new key ahead of its fields.
      parcel$$1.writeInt(identityMap$$0.put(course$$1));
      parcel$$1.writeString(course$$1.unique_id);
      parcel$$1.writeString(course$$1.name);
      parcel$$1.writeString(course$$1.description);
      parcel$$1.writeString(course$$1.about_audio_asset_name);
      parcel$$1.writeInt(course$$1.sort_order);
      parcel$$1.writeString(course$$1.teacher);
      if (course$$1.chapters == null) {
        // -1 marks a null chapter list, and 0 marks an empty one.
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(course$$1.chapters.size());
        for (com.elviren.meditationstudio.models.Chapter item$$1 : course$$1.chapters) {
          // Each chapter also writes its meditations, all with the same identity map, so an object
          // shared across chapters is written once.
          com.elviren.meditationstudio.models.Chapter$$Parcelable.write(item$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      // Color and header image follow the chapter list, so read must take them after the list as
      // well.
      parcel$$1.writeString(course$$1.color);
      parcel$$1.writeString(course$$1.header_image_asset_name);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.elviren.meditationstudio.models.Course getParcel() {
    return course$$0;
  }

  public static com.elviren.meditationstudio.models.Course read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key belongs to an object still being read. That case is reported as an instance
      // loop and stops the read.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.elviren.meditationstudio.models.Course) identityMap$$1.get(identity$$1);
    } else {
      // Reserves a key and stores the empty course under it before any field or chapter is read.
      int key$$1 = identityMap$$1.reserve();
      com.elviren.meditationstudio.models.Course course$$2 = new com.elviren.meditationstudio.models.Course();
      identityMap$$1.put(key$$1, course$$2);
      course$$2.unique_id = parcel$$2.readString();
      course$$2.name = parcel$$2.readString();
      course$$2.description = parcel$$2.readString();
      course$$2.about_audio_asset_name = parcel$$2.readString();
      course$$2.sort_order = parcel$$2.readInt();
      course$$2.teacher = parcel$$2.readString();
      int int$$1 = parcel$$2.readInt();
      java.util.List<com.elviren.meditationstudio.models.Chapter> list$$1;
      // A negative count turns back into a null chapter list.
      if (int$$1 < 0) {
        list$$1 = null;
      } else {
        list$$1 = new java.util.ArrayList<com.elviren.meditationstudio.models.Chapter>(int$$1);
        for (int i$$1 = 0; i$$1 < int$$1; i$$1++) {
          // Each chapter is read through Chapter$$Parcelable, sharing this identity map.
          list$$1.add(com.elviren.meditationstudio.models.Chapter$$Parcelable.read(parcel$$2, identityMap$$1));
        }
      }
      course$$2.chapters = list$$1;
      // Read only after the whole chapter list, which matches where write placed these fields.
      course$$2.color = parcel$$2.readString();
      course$$2.header_image_asset_name = parcel$$2.readString();
      // Stores the finished course under the key found in the parcel, so later back-references to
      // that key resolve to it.
      identityMap$$1.put(identity$$1, course$$2);
      return course$$2;
    }
  }

  public static final Parcelable.Creator<com.elviren.meditationstudio.models.Course$$Parcelable> CREATOR = new Parcelable.Creator<com.elviren.meditationstudio.models.Course$$Parcelable>() {
    @Override
    public com.elviren.meditationstudio.models.Course$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Every unparcel starts a new IdentityCollection.
      return new com.elviren.meditationstudio.models.Course$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public com.elviren.meditationstudio.models.Course$$Parcelable[] newArray(int size) {
      return new com.elviren.meditationstudio.models.Course$$Parcelable[size];
    }
  };
}
