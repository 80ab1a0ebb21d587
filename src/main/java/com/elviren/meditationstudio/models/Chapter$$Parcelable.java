/*
 * Converts a Chapter and its meditation list into Parcel data and back, for Parceler. write emits
 * an identity key, then unique_id, name, sort_order, course and the meditation list. read consumes
 * exactly that sequence, so a field added, removed or moved on one side must change the same way
 * on the other, or every later value is misread. One IdentityCollection is shared through a single
 * write or read, so an object reached twice is stored once and comes back as one instance. Nested
 * meditations go through Meditation$$Parcelable with that same collection.
 */
package com.elviren.meditationstudio.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Chapter, in the form of Collection$$Parcelable: write and read handle the
 * fields in the same order.
 */
public class Chapter$$Parcelable implements Parcelable, ParcelWrapper<com.elviren.meditationstudio.models.Chapter> {

  /**
   * The chapter that writeToParcel writes and getParcel returns.
   */
  private com.elviren.meditationstudio.models.Chapter chapter$$0;

  public Chapter$$Parcelable(com.elviren.meditationstudio.models.Chapter chapter$$0) {
    this.chapter$$0 = chapter$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write starts a fresh IdentityCollection, so keys begin again for every
    // parcel.
    write(chapter$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.elviren.meditationstudio.models.Chapter chapter$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(chapter$$1);
    // getKey gives -1 for an object not yet written in this parcel. Any other value means the
    // chapter is already present, so only its key is written as a back-reference.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put registers the chapter and returns its new key. The key goes ahead of the fields so
      // that read can tell a new object from a back-reference.
      parcel$$1.writeInt(identityMap$$0.put(chapter$$1));
      parcel$$1.writeString(chapter$$1.unique_id);
      parcel$$1.writeString(chapter$$1.name);
      parcel$$1.writeInt(chapter$$1.sort_order);
      parcel$$1.writeString(chapter$$1.course);
      if (chapter$$1.meditations == null) {
        // A count of -1 stands for a null list, kept apart from 0, which means an empty list.
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(chapter$$1.meditations.size());
        for (com.elviren.meditationstudio.models.Meditation item$$1 : chapter$$1.meditations) {
          com.elviren.meditationstudio.models.Meditation$$Parcelable.write(item$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so there are no content flags to report.
    return 0;
  }

  @Override
  public com.elviren.meditationstudio.models.Chapter getParcel() {
    return chapter$$0;
  }

  public static com.elviren.meditationstudio.models.Chapter read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    // A key that is already known is a back-reference to an object read earlier in this parcel.
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved entry belongs to an object whose read has not finished. Meeting it is treated
      // as an instance loop and stops the read with ParcelerRuntimeException.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.elviren.meditationstudio.models.Chapter) identityMap$$1.get(identity$$1);
    } else {
      // A key is reserved and the empty chapter is stored under it before any field is read, so
      // nested meditations read below receive later keys.
      int key$$1 = identityMap$$1.reserve();
      com.elviren.meditationstudio.models.Chapter chapter$$2 = new com.elviren.meditationstudio.models.Chapter();
      identityMap$$1.put(key$$1, chapter$$2);
      chapter$$2.unique_id = parcel$$2.readString();
      chapter$$2.name = parcel$$2.readString();
      chapter$$2.sort_order = parcel$$2.readInt();
      chapter$$2.course = parcel$$2.readString();
      int int$$1 = parcel$$2.readInt();
      java.util.List<com.elviren.meditationstudio.models.Meditation> list$$1;
      // A negative count comes from a null list on the write side and gives null again.
      if (int$$1 < 0) {
        list$$1 = null;
      } else {
        // Presized from the count. Each element is read with the same identity map, so a
        // meditation written twice returns as one shared object.
        list$$1 = new java.util.ArrayList<com.elviren.meditationstudio.models.Meditation>(int$$1);
        for (int i$$1 = 0; i$$1 < int$$1; i$$1++) {
          list$$1.add(com.elviren.meditationstudio.models.Meditation$$Parcelable.read(parcel$$2, identityMap$$1));
        }
      }
      chapter$$2.meditations = list$$1;
      // Stores the finished chapter under the key read from the parcel, so later back-references
      // to that key resolve to it.
      identityMap$$1.put(identity$$1, chapter$$2);
      return chapter$$2;
    }
  }

  public static final Parcelable.Creator<com.elviren.meditationstudio.models.Chapter$$Parcelable> CREATOR = new Parcelable.Creator<com.elviren.meditationstudio.models.Chapter$$Parcelable>() {
    @Override
    public com.elviren.meditationstudio.models.Chapter$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each unparcel uses a new IdentityCollection, which matches writeToParcel.
      return new com.elviren.meditationstudio.models.Chapter$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public com.elviren.meditationstudio.models.Chapter$$Parcelable[] newArray(int size) {
      return new com.elviren.meditationstudio.models.Chapter$$Parcelable[size];
    }
  };
}
