/*
 * Maps Story, PresentationEntity and SeenEntity objects to and from the stories, presentation and
 * seen tables through Room, with each public method suspending on a coroutine. Writes go through
 * three insertion adapters built in the constructor, each binding its entity's fields by position
 * and converting Booleans to 0/1, Dates through dateConverter, tag lists through tagsConverter and
 * AdType to its constant name. Reads bind widgetId, internalTags and contentType as filters and
 * rebuild Story objects with the inverse conversions, using toAdType for the storyType column.
 * getStoriesWithSeenState also left-joins seen and presentation so each story carries when it was
 * seen and presented. replaceStoriesInTransaction runs the superclass logic inside one Room
 * transaction.
 */
package app.content;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import converter.DateConverter;
import converter.TagsConverter;

import entity.SeenEntity;
import entity.PresentationEntity;
import entity.Story;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import relation.StoryWithSeenState;

import belnelin.model.AdType;
import belnelin.model.StoryFilter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

public final class StoryDaoImpl extends StoryDao {
   /**
    * Every query, adapter and transaction in this class runs against this one database.
    */
   public final RoomDatabase database;
   /**
    * One instance serves every Date column in both directions: publishedAt, updatedAt,
    * presentationDate and seenAt.
    */
   public final DateConverter dateConverter = new DateConverter();
   /**
    * Writes Story rows; its bind reads StoryDaoImpl.this converters, so it is built per instance
    * in the constructor.
    */
   public final EntityInsertionAdapter storyInsertAdapter;
   public final EntityInsertionAdapter presentationInsertAdapter;
   public final EntityInsertionAdapter seenInsertAdapter;
   /**
    * Turns the tags list into a single text column and back; the insert binding and both read
    * methods share this instance.
    */
   public final TagsConverter tagsConverter = new TagsConverter();
   /**
    * Runs DELETE FROM stories, removing every story row regardless of widget.
    */
   public final DeleteAllStoriesQuery deleteAllStoriesQuery;

   /**
    * Each adapter is an anonymous subclass so its bind can reach this instance's dateConverter and
    * tagsConverter; Room compiles each adapter's insert SQL and reuses it across calls.
    */
   public StoryDaoImpl(final RoomDatabase __db) {
      this.database = __db;
      this.storyInsertAdapter = new EntityInsertionAdapter(__db) {
         @Override
         public final String createQuery() {
            // A row that conflicts with an existing key is replaced instead of failing. The 21
            // columns listed must stay in the same order as bind indices 1 to 21 below, so adding
            // a column means changing this list, the placeholder count and bind together.
            return "INSERT OR REPLACE INTO `stories` (`id`,`widgetId`,`internalTags`,`tags`,`contentType`,`handle`,`name`,`url`,`live`,`originalPoster`,`resizedPoster`,`thumbnail`,`posterPortrait`,`posterLandscape`,`posterSquare`,`content`,`deeplink`,`published`,`publishedAt`,`updatedAt`,`storyType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public final void bind(SupportSQLiteStatement statement, Object obj) {
            Story entity = (Story)obj;
            // id and widgetId are primitive longs and are bound directly; every other column is
            // checked for null first so an absent value becomes SQL NULL.
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getWidgetId());
            if (entity.getInternalTags() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getInternalTags());
            }

            // The list is serialized before the null check, so the converter's result, not the
            // list itself, decides whether the column is stored as NULL.
            String _tmp = StoryDaoImpl.this.tagsConverter.fromList(entity.getTags());
            if (_tmp == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, _tmp);
            }

            if (entity.getContentType() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getContentType());
            }

            if (entity.getHandle() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getHandle());
            }

            if (entity.getName() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getName());
            }

            if (entity.getUrl() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getUrl());
            }

            // A nullable Boolean becomes 1 for true, 0 for false and SQL NULL for null, so all
            // three states survive the round trip; reading maps any non-zero integer back to true.
            Boolean _tmpLive = entity.getLive();
            Integer _tmp_2;
            if (_tmpLive == null) {
               _tmp_2 = null;
            } else {
               _tmp_2 = entity.getLive() ? 1 : 0;
            }

            if (_tmp_2 == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, _tmp_2);
            }

            if (entity.getOriginalPoster() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.getOriginalPoster());
            }

            if (entity.getResizedPoster() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.getResizedPoster());
            }

            if (entity.getThumbnail() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, entity.getThumbnail());
            }

            if (entity.getPosterPortrait() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getPosterPortrait());
            }

            if (entity.getPosterLandscape() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, entity.getPosterLandscape());
            }

            if (entity.getPosterSquare() == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, entity.getPosterSquare());
            }

            if (entity.getContent() == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, entity.getContent());
            }

            if (entity.getDeeplink() == null) {
               statement.bindNull(17);
            } else {
               statement.bindString(17, entity.getDeeplink());
            }

            Integer _tmp_1;
            if (entity.getPublished() == null) {
               _tmp_1 = null;
            } else {
               _tmp_1 = entity.getPublished() ? 1 : 0;
            }

            if (_tmp_1 == null) {
               statement.bindNull(18);
            } else {
               statement.bindLong(18, _tmp_1);
            }

            // Dates are turned into a Long by dateConverter; whenever the converter returns null
            // the column is bound as NULL.
            Long _tmpLong = StoryDaoImpl.this.dateConverter.fromDate(entity.getPublishedAt());
            if (_tmpLong == null) {
               statement.bindNull(19);
            } else {
               statement.bindLong(19, _tmpLong);
            }

            Long _tmpLong_1 = StoryDaoImpl.this.dateConverter.fromDate(entity.getUpdatedAt());
            if (_tmpLong_1 == null) {
               statement.bindNull(20);
            } else {
               statement.bindLong(20, _tmpLong_1);
            }

            // AdType is stored as its constant name, e.g. AdType.CUSTOM_AD is bound as the text
            // CUSTOM_AD. toAdType does the reverse mapping, so both switches must list the same
            // constants.
            if (entity.getStoryType() == null) {
               statement.bindNull(21);
            } else {
               AdType _tmp_4 = entity.getStoryType();
               String _tmp_5 = null;
               if (_tmp_4 != null) {
                  switch(_tmp_4) {
                     case DEFAULT:
                        _tmp_5 = "DEFAULT";
                        break;
                     case AD:
                        _tmp_5 = "AD";
                        break;
                     case CUSTOM_AD:
                        _tmp_5 = "CUSTOM_AD";
                        break;
                     default:
                        // Any constant not listed above throws out of bind, so insertStories never
                        // marks its transaction successful and the whole batch is rolled back.
                        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _tmp_4);
                  }
               }
               statement.bindString(21, _tmp_5);
            }

         }
      };
      // Stores when a story was presented; getStoriesWithSeenState reads presentationDate back
      // through its left join on storyId.
      this.presentationInsertAdapter = new EntityInsertionAdapter(__db) {
         @Override
         public final String createQuery() {
            return "INSERT OR REPLACE INTO `presentation` (`storyId`,`presentationDate`) VALUES (?,?)";
         }

         @Override
         public final void bind(SupportSQLiteStatement statement, Object obj) {
            PresentationEntity entity = (PresentationEntity)obj;
            statement.bindLong(1, entity.getStoryId());
            // A null result from the converter is bound as NULL, so a presentation row can exist
            // without a date.
            Long _tmp = StoryDaoImpl.this.dateConverter.fromDate(entity.getPresentationDate());
            if (_tmp == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, _tmp);
            }

         }
      };
      // Records when a story was seen; seenAt later feeds the join condition in
      // getStoriesWithSeenState.
      this.seenInsertAdapter = new EntityInsertionAdapter(__db) {
         @Override
         public final String createQuery() {
            return "INSERT OR REPLACE INTO `seen` (`storyId`,`seenAt`) VALUES (?,?)";
         }

         @Override
         public final void bind(SupportSQLiteStatement statement, Object obj) {
            SeenEntity entity = (SeenEntity)obj;
            statement.bindLong(1, entity.getStoryId());
            Long _tmp = StoryDaoImpl.this.dateConverter.fromDate(entity.getSeenAt());
            if (_tmp == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, _tmp);
            }

         }
      };
      this.deleteAllStoriesQuery = new DeleteAllStoriesQuery(__db);
   }

   @Override
   public Object deleteStories(final List<Long> ids, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // The IN list is built at run time because its length depends on ids: three ids give
            // DELETE FROM stories WHERE stories.id IN (?,?,?).
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("DELETE FROM stories WHERE stories.id IN (");
            StringUtil.appendPlaceholders(_stringBuilder, ids.size());
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            // Compiled fresh on each call, as the SQL text varies with the list size.
            SupportSQLiteStatement _stmt = StoryDaoImpl.this.database.compileStatement(_sql);
            // Bind indices start at 1 and advance once per element, so each id lines up with its
            // placeholder in list order.
            int _argIndex = 1;

            for(Long _item : ids) {
               // A null element is bound as NULL; under SQL comparison rules it matches no row, so
               // it deletes nothing.
               if (_item == null) {
                  _stmt.bindNull(_argIndex);
               } else {
                  _stmt.bindLong(_argIndex, _item);
               }

               ++_argIndex;
            }

            StoryDaoImpl.this.database.beginTransaction();

            try {
               // The deletion is kept only if executeUpdateDelete returns normally; an exception
               // skips setTransactionSuccessful and endTransaction rolls it back.
               _stmt.executeUpdateDelete();
               StoryDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               StoryDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object getStories(long widgetId, String internalTags, String contentType, Continuation<? super List<Story>> $completion) {
      // All three filters use =, so a null internalTags or contentType bound as NULL matches no
      // rows under SQL comparison rules; callers need non-null values to get any stories.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stories WHERE widgetId=? AND internalTags=? AND contentType=?", 3);
      _statement.bindLong(1, widgetId);
      if (internalTags == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, internalTags);
      }

      if (contentType == null) {
         _statement.bindNull(3);
      } else {
         _statement.bindString(3, contentType);
      }

      // false means a plain read outside a transaction; the cancellation signal lets Room abort
      // the query if the calling coroutine is cancelled.
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<Story>>() {
         @Override
         public List<Story> call() throws Exception {
            // The statement was bound before this Callable was created; each getStories call
            // acquires its own statement, and this Callable releases it in the finally below.
            Cursor _cursor = DBUtil.query(StoryDaoImpl.this.database, _statement, false, null);

            ArrayList<Story> _result;
            try {
               // Columns are looked up by name because SELECT * gives no fixed order in the code;
               // a missing column throws before any row is read.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
               int _cursorIndexOfInternalTags = CursorUtil.getColumnIndexOrThrow(_cursor, "internalTags");
               int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
               int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
               int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
               int _cursorIndexOfLive = CursorUtil.getColumnIndexOrThrow(_cursor, "live");
               int _cursorIndexOfOriginalPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPoster");
               int _cursorIndexOfResizedPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "resizedPoster");
               int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
               int _cursorIndexOfPosterPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "posterPortrait");
               int _cursorIndexOfPosterLandscape = CursorUtil.getColumnIndexOrThrow(_cursor, "posterLandscape");
               int _cursorIndexOfPosterSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "posterSquare");
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
               int _cursorIndexOfDeeplink = CursorUtil.getColumnIndexOrThrow(_cursor, "deeplink");
               int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
               int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
               int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfStoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "storyType");
               // Capacity comes from the row count, so the list does not grow while filling; no
               // matching rows give an empty list, not null.
               _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  long _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
                  String _tmpInternalTags;
                  if (_cursor.isNull(_cursorIndexOfInternalTags)) {
                     _tmpInternalTags = null;
                  } else {
                     _tmpInternalTags = _cursor.getString(_cursorIndexOfInternalTags);
                  }

                  // A NULL tags column is still passed to the converter as null, so the converter
                  // decides what a missing value turns into.
                  String _tmp = null;
                  if (!_cursor.isNull(_cursorIndexOfTags)) {
                     _tmp = _cursor.getString(_cursorIndexOfTags);
                  }

                  List<String> _tmpTags = StoryDaoImpl.this.tagsConverter.toList(_tmp);
                  String _tmpContentType;
                  if (_cursor.isNull(_cursorIndexOfContentType)) {
                     _tmpContentType = null;
                  } else {
                     _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                  }

                  String _tmpHandle;
                  if (_cursor.isNull(_cursorIndexOfHandle)) {
                     _tmpHandle = null;
                  } else {
                     _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
                  }

                  String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }

                  String _tmpUrl;
                  if (_cursor.isNull(_cursorIndexOfUrl)) {
                     _tmpUrl = null;
                  } else {
                     _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                  }

                  // Reads back the 0/1 encoding from the insert: 1 gives true, 0 gives false, NULL
                  // gives null, and any other non-zero value also gives true.
                  Integer _tmp_1 = null;
                  if (!_cursor.isNull(_cursorIndexOfLive)) {
                     _tmp_1 = _cursor.getInt(_cursorIndexOfLive);
                  }

                  Boolean _tmpLive;
                  if (_tmp_1 == null) {
                     _tmpLive = null;
                  } else {
                     _tmpLive = _tmp_1 != 0;
                  }

                  String _tmpOriginalPoster;
                  if (_cursor.isNull(_cursorIndexOfOriginalPoster)) {
                     _tmpOriginalPoster = null;
                  } else {
                     _tmpOriginalPoster = _cursor.getString(_cursorIndexOfOriginalPoster);
                  }

                  String _tmpResizedPoster;
                  if (_cursor.isNull(_cursorIndexOfResizedPoster)) {
                     _tmpResizedPoster = null;
                  } else {
                     _tmpResizedPoster = _cursor.getString(_cursorIndexOfResizedPoster);
                  }

                  String _tmpThumbnail;
                  if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                     _tmpThumbnail = null;
                  } else {
                     _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                  }

                  String _tmpPosterPortrait;
                  if (_cursor.isNull(_cursorIndexOfPosterPortrait)) {
                     _tmpPosterPortrait = null;
                  } else {
                     _tmpPosterPortrait = _cursor.getString(_cursorIndexOfPosterPortrait);
                  }

                  String _tmpPosterLandscape;
                  if (_cursor.isNull(_cursorIndexOfPosterLandscape)) {
                     _tmpPosterLandscape = null;
                  } else {
                     _tmpPosterLandscape = _cursor.getString(_cursorIndexOfPosterLandscape);
                  }

                  String _tmpPosterSquare;
                  if (_cursor.isNull(_cursorIndexOfPosterSquare)) {
                     _tmpPosterSquare = null;
                  } else {
                     _tmpPosterSquare = _cursor.getString(_cursorIndexOfPosterSquare);
                  }

                  String _tmpContent;
                  if (_cursor.isNull(_cursorIndexOfContent)) {
                     _tmpContent = null;
                  } else {
                     _tmpContent = _cursor.getString(_cursorIndexOfContent);
                  }

                  String _tmpDeeplink;
                  if (_cursor.isNull(_cursorIndexOfDeeplink)) {
                     _tmpDeeplink = null;
                  } else {
                     _tmpDeeplink = _cursor.getString(_cursorIndexOfDeeplink);
                  }

                  Integer _tmp_2 = null;
                  if (!_cursor.isNull(_cursorIndexOfPublished)) {
                     _tmp_2 = _cursor.getInt(_cursorIndexOfPublished);
                  }

                  Boolean _tmpPublished;
                  if (_tmp_2 == null) {
                     _tmpPublished = null;
                  } else {
                     _tmpPublished = _tmp_2 != 0;
                  }

                  Long _tmpLong = null;
                  if (!_cursor.isNull(_cursorIndexOfPublishedAt)) {
                     _tmpLong = _cursor.getLong(_cursorIndexOfPublishedAt);
                  }

                  Date _tmpPublishedAt = StoryDaoImpl.this.dateConverter.toDate(_tmpLong);
                  // Reset before reading updatedAt so a NULL updatedAt cannot inherit the
                  // publishedAt value.
                  _tmpLong = null;
                  if (!_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmpLong = _cursor.getLong(_cursorIndexOfUpdatedAt);
                  }

                  Date _tmpUpdatedAt = StoryDaoImpl.this.dateConverter.toDate(_tmpLong);
                  // storyType is read without a NULL check. An unknown stored name makes
                  // toAdType throw and fails the whole query.
                  String _tmp_3 = _cursor.getString(_cursorIndexOfStoryType);
                  AdType _tmpStoryType = StoryDaoImpl.this.toAdType(_tmp_3);
                  // Arguments follow the same column order as the insert statement, from id
                  // through storyType.
                  Story _item = new Story(_tmpId, _tmpWidgetId, _tmpInternalTags, _tmpTags, _tmpContentType, _tmpHandle, _tmpName, _tmpUrl, _tmpLive, _tmpOriginalPoster, _tmpResizedPoster, _tmpThumbnail, _tmpPosterPortrait, _tmpPosterLandscape, _tmpPosterSquare, _tmpContent, _tmpDeeplink, _tmpPublished, _tmpPublishedAt, _tmpUpdatedAt, _tmpStoryType);
                  _result.add(_item);
               }
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, $completion);
   }

   @Override
   public Object getStoriesWithSeenState(long widgetId, String internalTags, String contentType, Continuation<? super List<StoryWithSeenState>> $completion) {
      // A seen row joins only when seenAt is later than the story's updatedAt, e.g. stored
      // updatedAt 100 with seenAt 90 yields null seenAt, while seenAt 120 keeps it; a NULL
      // updatedAt also yields null seenAt. presentation joins on storyId alone, and as in
      // getStories a NULL filter argument matches nothing.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT stories.*, seen.seenAt, presentation.presentationDate FROM STORIES LEFT JOIN seen ON stories.id = seen.storyId AND stories.updatedAt < seen.seenAt LEFT JOIN presentation ON stories.id = presentation.storyId WHERE stories.widgetId = ? AND stories.internalTags = ? AND stories.contentType = ?", 3);
      _statement.bindLong(1, widgetId);
      if (internalTags == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, internalTags);
      }

      if (contentType == null) {
         _statement.bindNull(3);
      } else {
         _statement.bindString(3, contentType);
      }

      // true together with the explicit beginTransaction below makes the joined read see all three
      // tables within a single transaction.
      return CoroutinesRoom.execute(this.database, true, DBUtil.createCancellationSignal(), new Callable<List<StoryWithSeenState>>() {
         @Override
         public List<StoryWithSeenState> call() throws Exception {
            // The transaction opens before the query and closes in the outer finally, after the
            // inner finally has closed the cursor and released the statement.
            StoryDaoImpl.this.database.beginTransaction();

            ArrayList<StoryWithSeenState> _result;
            try {
               Cursor _cursor = DBUtil.query(StoryDaoImpl.this.database, _statement, false, null);

               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
                  int _cursorIndexOfInternalTags = CursorUtil.getColumnIndexOrThrow(_cursor, "internalTags");
                  int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
                  int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                  int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
                  int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                  int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                  int _cursorIndexOfLive = CursorUtil.getColumnIndexOrThrow(_cursor, "live");
                  int _cursorIndexOfOriginalPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPoster");
                  int _cursorIndexOfResizedPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "resizedPoster");
                  int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                  int _cursorIndexOfPosterPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "posterPortrait");
                  int _cursorIndexOfPosterLandscape = CursorUtil.getColumnIndexOrThrow(_cursor, "posterLandscape");
                  int _cursorIndexOfPosterSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "posterSquare");
                  int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                  int _cursorIndexOfDeeplink = CursorUtil.getColumnIndexOrThrow(_cursor, "deeplink");
                  int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
                  int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
                  int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                  int _cursorIndexOfStoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "storyType");
                  // These two columns come from the joined tables and are null whenever no
                  // matching seen or presentation row exists for the story.
                  int _cursorIndexOfSeenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "seenAt");
                  int _cursorIndexOfPresentationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationDate");
                  _result = new ArrayList<>(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     Long _tmpLong;
                     if (_cursor.isNull(_cursorIndexOfSeenAt)) {
                        _tmpLong = null;
                     } else {
                        _tmpLong = _cursor.getLong(_cursorIndexOfSeenAt);
                     }

                     Date _tmpSeenAt = StoryDaoImpl.this.dateConverter.toDate(_tmpLong);
                     // Reset so a NULL presentationDate cannot inherit the seenAt value.
                     _tmpLong = null;
                     if (!_cursor.isNull(_cursorIndexOfPresentationDate)) {
                        _tmpLong = _cursor.getLong(_cursorIndexOfPresentationDate);
                     }

                     Date _tmpPresentationDate = StoryDaoImpl.this.dateConverter.toDate(_tmpLong);
                     Story _tmpStory;
                     // No story data in this row when every story column is null
                     if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWidgetId) && _cursor.isNull(_cursorIndexOfInternalTags) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfHandle) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfLive) && _cursor.isNull(_cursorIndexOfOriginalPoster) && _cursor.isNull(_cursorIndexOfResizedPoster) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfPosterPortrait) && _cursor.isNull(_cursorIndexOfPosterLandscape) && _cursor.isNull(_cursorIndexOfPosterSquare) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfDeeplink) && _cursor.isNull(_cursorIndexOfPublished) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfStoryType)) {
                        // The resulting StoryWithSeenState then holds a null story alongside its
                        // seen and presentation dates.
                        _tmpStory = null;
                     } else {
                        // Same per-column mapping as getStories, including the 0/1 Booleans, the
                        // converters and toAdType.
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        long _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
                        String _tmpInternalTags;
                        if (_cursor.isNull(_cursorIndexOfInternalTags)) {
                           _tmpInternalTags = null;
                        } else {
                           _tmpInternalTags = _cursor.getString(_cursorIndexOfInternalTags);
                        }

                        String _tmp = null;
                        if (!_cursor.isNull(_cursorIndexOfTags)) {
                           _tmp = _cursor.getString(_cursorIndexOfTags);
                        }

                        List<String> _tmpTags = StoryDaoImpl.this.tagsConverter.toList(_tmp);
                        String _tmpContentType;
                        if (_cursor.isNull(_cursorIndexOfContentType)) {
                           _tmpContentType = null;
                        } else {
                           _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        }

                        String _tmpHandle;
                        if (_cursor.isNull(_cursorIndexOfHandle)) {
                           _tmpHandle = null;
                        } else {
                           _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
                        }

                        String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                           _tmpName = null;
                        } else {
                           _tmpName = _cursor.getString(_cursorIndexOfName);
                        }

                        String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                           _tmpUrl = null;
                        } else {
                           _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }

                        Integer _tmpInt = null;
                        if (!_cursor.isNull(_cursorIndexOfLive)) {
                           _tmpInt = _cursor.getInt(_cursorIndexOfLive);
                        }

                        Boolean _tmpLive;
                        if (_tmpInt == null) {
                           _tmpLive = null;
                        } else {
                           _tmpLive = _tmpInt != 0;
                        }

                        String _tmpOriginalPoster;
                        if (_cursor.isNull(_cursorIndexOfOriginalPoster)) {
                           _tmpOriginalPoster = null;
                        } else {
                           _tmpOriginalPoster = _cursor.getString(_cursorIndexOfOriginalPoster);
                        }

                        String _tmpResizedPoster;
                        if (_cursor.isNull(_cursorIndexOfResizedPoster)) {
                           _tmpResizedPoster = null;
                        } else {
                           _tmpResizedPoster = _cursor.getString(_cursorIndexOfResizedPoster);
                        }

                        String _tmpThumbnail;
                        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                           _tmpThumbnail = null;
                        } else {
                           _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        }

                        String _tmpPosterPortrait;
                        if (_cursor.isNull(_cursorIndexOfPosterPortrait)) {
                           _tmpPosterPortrait = null;
                        } else {
                           _tmpPosterPortrait = _cursor.getString(_cursorIndexOfPosterPortrait);
                        }

                        String _tmpPosterLandscape;
                        if (_cursor.isNull(_cursorIndexOfPosterLandscape)) {
                           _tmpPosterLandscape = null;
                        } else {
                           _tmpPosterLandscape = _cursor.getString(_cursorIndexOfPosterLandscape);
                        }

                        String _tmpPosterSquare;
                        if (_cursor.isNull(_cursorIndexOfPosterSquare)) {
                           _tmpPosterSquare = null;
                        } else {
                           _tmpPosterSquare = _cursor.getString(_cursorIndexOfPosterSquare);
                        }

                        String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                           _tmpContent = null;
                        } else {
                           _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }

                        String _tmpDeeplink;
                        if (_cursor.isNull(_cursorIndexOfDeeplink)) {
                           _tmpDeeplink = null;
                        } else {
                           _tmpDeeplink = _cursor.getString(_cursorIndexOfDeeplink);
                        }

                        Integer _tmpInt_1 = null;
                        if (!_cursor.isNull(_cursorIndexOfPublished)) {
                           _tmpInt_1 = _cursor.getInt(_cursorIndexOfPublished);
                        }

                        Boolean _tmpPublished;
                        if (_tmpInt_1 == null) {
                           _tmpPublished = null;
                        } else {
                           _tmpPublished = _tmpInt_1 != 0;
                        }

                        Long _tmpLong_1 = null;
                        if (!_cursor.isNull(_cursorIndexOfPublishedAt)) {
                           _tmpLong_1 = _cursor.getLong(_cursorIndexOfPublishedAt);
                        }

                        Date _tmpPublishedAt = StoryDaoImpl.this.dateConverter.toDate(_tmpLong_1);
                        _tmpLong_1 = null;
                        if (!_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                           _tmpLong_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }

                        Date _tmpUpdatedAt = StoryDaoImpl.this.dateConverter.toDate(_tmpLong_1);
                        String _tmp_1 = _cursor.getString(_cursorIndexOfStoryType);
                        AdType _tmpStoryType = StoryDaoImpl.this.toAdType(_tmp_1);
                        _tmpStory = new Story(_tmpId, _tmpWidgetId, _tmpInternalTags, _tmpTags, _tmpContentType, _tmpHandle, _tmpName, _tmpUrl, _tmpLive, _tmpOriginalPoster, _tmpResizedPoster, _tmpThumbnail, _tmpPosterPortrait, _tmpPosterLandscape, _tmpPosterSquare, _tmpContent, _tmpDeeplink, _tmpPublished, _tmpPublishedAt, _tmpUpdatedAt, _tmpStoryType);
                     }

                     // One item per joined row, carrying the story with its seenAt and
                     // presentationDate, either of which may be null.
                     StoryWithSeenState _item = new StoryWithSeenState(_tmpStory, _tmpSeenAt, _tmpPresentationDate);
                     _result.add(_item);
                  }

                  // Marked successful only after every row is mapped, so an exception from
                  // toAdType or a converter ends the transaction unsuccessfully and nothing is
                  // returned.
                  StoryDaoImpl.this.database.setTransactionSuccessful();
               } finally {
                  _cursor.close();
                  _statement.release();
               }
            } finally {
               StoryDaoImpl.this.database.endTransaction();
            }

            // Reached only when neither try block threw, so _result has been assigned.
            return _result;
         }
      }, $completion);
   }

   @Override
   public Object insertStories(final List<Story> stories, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            StoryDaoImpl.this.database.beginTransaction();

            try {
               // The whole list goes in one transaction: if any story fails to bind, for example
               // with an AdType not listed in bind, none of them are kept.
               StoryDaoImpl.this.storyInsertAdapter.insert(stories);
               StoryDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               StoryDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object insertPresentation(final PresentationEntity presentation, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            StoryDaoImpl.this.database.beginTransaction();

            try {
               // A conflicting presentation row is replaced rather than causing the insert to
               // fail.
               StoryDaoImpl.this.presentationInsertAdapter.insert(presentation);
               StoryDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               StoryDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object insertSeen(final SeenEntity seen, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            StoryDaoImpl.this.database.beginTransaction();

            try {
               // A stored seenAt counts in getStoriesWithSeenState only while it is later than the
               // story's updatedAt, so updating a story after this insert makes it read as unseen
               // again.
               StoryDaoImpl.this.seenInsertAdapter.insert(seen);
               StoryDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               StoryDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   // Runs the base implementation; called from within the transaction below
   private Object updateStoriesInternal(long widgetId, List newStories, String internalTag, StoryFilter storyFilter, Continuation $completion) {
      return super.replaceStoriesInTransaction(widgetId, newStories, internalTag, storyFilter, $completion);
   }

   @Override
   public Object replaceStoriesInTransaction(long widgetId, List<Story> newStories, String internalTag, StoryFilter storyFilter, Continuation<? super Unit> $completion) {
      // withTransaction runs the superclass logic inside one Room transaction and suspends until
      // it ends; if that logic throws, all of its database changes are rolled back together.
      return RoomDatabaseKt.withTransaction(this.database, continuation -> updateStoriesInternal(widgetId, newStories, internalTag, storyFilter, continuation), $completion);
   }

   /**
    * Inverse of the name binding in storyInsertAdapter: null gives null and each known name maps
    * to its constant, e.g. AD gives AdType.AD. The match is case-sensitive, so ad throws
    * IllegalArgumentException like any other unknown text, failing the whole read.
    */
   public final AdType toAdType(String value) {
      if (value == null) {
         return null;
      }
      switch(value) {
         case "DEFAULT":
            return AdType.DEFAULT;
         case "AD":
            return AdType.AD;
         case "CUSTOM_AD":
            return AdType.CUSTOM_AD;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
   }

   /**
    * Empty, because the Date and tags converters are created as fields of this class rather than
    * supplied to the database.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
