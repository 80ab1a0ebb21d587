/*
 * Writes a Meditation into an Android Parcel and rebuilds it field by field, and write and read
 * must keep exactly the same field order and types. An IdentityCollection records instances
 * already handled, so an object met again is written as just its key and read back as the same
 * instance. Nested Technique lists go through Technique$$Parcelable and share the same map. Public
 * fields are accessed directly and private ones through InjectionUtil by field name.
 */
package com.elviren.meditationstudio.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Meditation$$Parcelable
    implements Parcelable, ParcelWrapper<com.elviren.meditationstudio.models.Meditation>
{

  /**
   * The wrapped instance, which getParcel hands back after a round trip.
   */
  private com.elviren.meditationstudio.models.Meditation meditation$$0;

  public Meditation$$Parcelable(com.elviren.meditationstudio.models.Meditation meditation) {
    meditation$$0 = meditation;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh IdentityCollection per top-level write keeps identity keys scoped to this one
    // parcel, matching the fresh map that createFromParcel uses.
    write(meditation$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(com.elviren.meditationstudio.models.Meditation meditation, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey yields -1 for an instance not yet written; a known instance is written only as its
    // key, so shared references are not duplicated.
    int identity = identityMap . getKey(meditation);
    if (identity != -1) {
      parcel . writeInt(identity);
    } else {
      // The new key goes first so the reader can look it up before any fields.
      parcel . writeInt(identityMap . put(meditation));
      parcel . writeString(meditation . unique_id);
      // courseIndex, color, collectionId and courseId are private in Meditation, so they are read
      // by name through reflection. Renaming any of them there fails only at runtime.
      parcel . writeInt(InjectionUtil.getField(int.class, Meditation.class, meditation, "courseIndex"));
      parcel . writeString(InjectionUtil.getField(String.class, Meditation.class, meditation, "color"));
      parcel . writeDouble(meditation . currentDownloadedAmount);
      parcel . writeDouble(meditation . maxDownloadSize);
      parcel . writeInt(meditation . duration);
      parcel . writeString(meditation . teacher);
      parcel . writeString(meditation . primary_technique);
      parcel . writeInt(meditation . downloadState);
      // A null list is encoded as size -1, which keeps it distinct from an empty list (size 0).
      if (meditation . techniques == null) {
        parcel . writeInt(-1);
      } else {
        parcel . writeInt(meditation . techniques . size());
        for (com.elviren.meditationstudio.models.Technique technique : meditation . techniques) {
          // The shared identityMap lets a Technique that appears more than once be written in full
          // only once.
          Technique$$Parcelable.write(technique, parcel, flags, identityMap);
        }
      }
      parcel . writeInt(meditation . background_sound);
      parcel . writeString(meditation . name);
      parcel . writeString(meditation . track_audio_asset_name);
      parcel . writeInt(meditation . progress);
      parcel . writeInt(meditation . mixer_percentage);
      parcel . writeInt(meditation . sort_order);
      parcel . writeString(InjectionUtil.getField(String.class, Meditation.class, meditation, "collectionId"));
      parcel . writeString(InjectionUtil.getField(String.class, Meditation.class, meditation, "courseId"));
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are carried, so no content flags apply.
    return 0;
  }

  @Override
  public com.elviren.meditationstudio.models.Meditation getParcel() {
    return meditation$$0;
  }

  /**
   * Android looks up this static CREATOR to rebuild the wrapper from a Parcel.
   */
  public static final Parcelable.Creator<Meditation$$Parcelable> CREATOR = new Parcelable.Creator<Meditation$$Parcelable>() {


    @Override
    public Meditation$$Parcelable[] newArray(int size) {
      return new Meditation$$Parcelable[size];
    }

    @Override
    public Meditation$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read starts its own identity map, mirroring writeToParcel.
      return new Meditation$$Parcelable(read(parcel, new IdentityCollection()));
    }
  }
  ;

  public static com.elviren.meditationstudio.models.Meditation read(Parcel parcel, IdentityCollection identityMap) {
    // The first int is always the identity key written by write.
    int identity = parcel . readInt();
    if (identityMap . containsKey(identity)) {
      // A reserved key belongs to an instance whose fields are still being read, so reaching it
      // again means a reference loop that cannot be resolved.
      if (identityMap . isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // A key already filled in returns the existing instance, which preserves shared references.
      return ((com.elviren.meditationstudio.models.Meditation) identityMap . get(identity));
    }
    // The empty instance is registered under a reserved slot before its fields are read, so nested
    // reads that refer back to it can resolve.
    int reservation = identityMap . reserve();
    com.elviren.meditationstudio.models.Meditation meditation = new com.elviren.meditationstudio.models.Meditation();
    identityMap . put(reservation, meditation);
    meditation . unique_id = parcel . readString();
    InjectionUtil.setField(Meditation.class, meditation, "courseIndex", parcel . readInt());
    InjectionUtil.setField(Meditation.class, meditation, "color", parcel . readString());
    meditation . currentDownloadedAmount = parcel . readDouble();
    meditation . maxDownloadSize = parcel . readDouble();
    meditation . duration = parcel . readInt();
    meditation . teacher = parcel . readString();
    meditation . primary_technique = parcel . readString();
    meditation . downloadState = parcel . readInt();
    // Mirrors the writer: -1 gives a null list, 0 gives an empty list, and n reads n Techniques.
    int size = parcel . readInt();
    java.util.ArrayList<com.elviren.meditationstudio.models.Technique> list;
    if (size < 0) {
      list = null;
    } else {
      list = new java.util.ArrayList<com.elviren.meditationstudio.models.Technique>(size);
      for (int i = 0; i < size; i++) {
        list . add(Technique$$Parcelable.read(parcel, identityMap));
      }
    }
    meditation . techniques = list;
    meditation . background_sound = parcel . readInt();
    meditation . name = parcel . readString();
    meditation . track_audio_asset_name = parcel . readString();
    meditation . progress = parcel . readInt();
    meditation . mixer_percentage = parcel . readInt();
    meditation . sort_order = parcel . readInt();
    // Private fields are set by name through reflection, in the same order the writer used.
    InjectionUtil.setField(Meditation.class, meditation, "collectionId", parcel . readString());
    InjectionUtil.setField(Meditation.class, meditation, "courseId", parcel . readString());
    // Stores the finished instance under the key from the parcel, so later back-references with
    // that key return it.
    identityMap . put(identity, meditation);
    return meditation;
  }

}
