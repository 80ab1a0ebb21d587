/*
 * Converts a Teacher into Parcel data and back for Parceler. write emits an identity key, then six
 * strings in the order unique_id, first_name, last_name, bio, description and
 * teacher_image_asset_name, and read takes them in the same order. Keeping the two lists aligned
 * is the rule to preserve, because a swapped pair would silently trade field values. The
 * IdentityCollection lets a teacher reached twice in one parcel be stored once and return as one
 * instance.
 */
package com.elviren.meditationstudio.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Teacher, in the form of Collection$$Parcelable: write and read handle the
 * fields in the same order.
 */
public class Teacher$$Parcelable implements Parcelable, ParcelWrapper<com.elviren.meditationstudio.models.Teacher> {

  /**
   * The teacher that writeToParcel writes and getParcel returns.
   */
  private com.elviren.meditationstudio.models.Teacher teacher$$0;

  public Teacher$$Parcelable(com.elviren.meditationstudio.models.Teacher teacher$$0) {
    this.teacher$$0 = teacher$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new IdentityCollection per top-level write.
    write(teacher$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.elviren.meditationstudio.models.Teacher teacher$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(teacher$$1);
    // A key other than -1 means the teacher is already in this parcel, so only the key is written.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // The new key precedes the fields and tells read that a full object follows.
      parcel$$1.writeInt(identityMap$$0.put(teacher$$1));
      parcel$$1.writeString(teacher$$1.unique_id);
      parcel$$1.writeString(teacher$$1.first_name);
      parcel$$1.writeString(teacher$$1.last_name);
      parcel$$1.writeString(teacher$$1.bio);
      parcel$$1.writeString(teacher$$1.description);
      parcel$$1.writeString(teacher$$1.teacher_image_asset_name);
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written.
    return 0;
  }

  @Override
  public com.elviren.meditationstudio.models.Teacher getParcel() {
    return teacher$$0;
  }

  public static com.elviren.meditationstudio.models.Teacher read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key belongs to an unfinished read. That case is treated as an instance loop and
      // stops the read.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.elviren.meditationstudio.models.Teacher) identityMap$$1.get(identity$$1);
    } else {
      // Reserves a key and stores the empty teacher under it before any string is read.
      int key$$1 = identityMap$$1.reserve();
      com.elviren.meditationstudio.models.Teacher teacher$$2 = new com.elviren.meditationstudio.models.Teacher();
      identityMap$$1.put(key$$1, teacher$$2);
      teacher$$2.unique_id = parcel$$2.readString();
      teacher$$2.first_name = parcel$$2.readString();
      teacher$$2.last_name = parcel$$2.readString();
      teacher$$2.bio = parcel$$2.readString();
      teacher$$2.description = parcel$$2.readString();
      teacher$$2.teacher_image_asset_name = parcel$$2.readString();
      // Registers the finished teacher under the key found in the parcel, so back-references to
      // that key resolve to it.
      identityMap$$1.put(identity$$1, teacher$$2);
      return teacher$$2;
    }
  }

  public static final Parcelable.Creator<com.elviren.meditationstudio.models.Teacher$$Parcelable> CREATOR = new Parcelable.Creator<com.elviren.meditationstudio.models.Teacher$$Parcelable>() {
    @Override
    public com.elviren.meditationstudio.models.Teacher$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each unparcel starts its own IdentityCollection.
      return new com.elviren.meditationstudio.models.Teacher$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public com.elviren.meditationstudio.models.Teacher$$Parcelable[] newArray(int size) {
      return new com.elviren.meditationstudio.models.Teacher$$Parcelable[size];
    }
  };
}
