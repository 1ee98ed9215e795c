/*
 * Declares the GET endpoints that ApiManager turns into a Retrofit proxy under its base URL. Each
 * call returns the raw body text as an Observable, which callers hand to ApiManager.subscribe and
 * parse themselves. Poems, stories and wiki entries are listed and searched with offset and count,
 * detail calls take an id, and the author list takes no parameters.
 */
package app.net;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The content API. Every answer is a JSON object whose "data" member holds the rows; lists are
 * paged by offset and count.
 */
public interface ApiService {

    @GET("poetry/list")
    Observable<String> getPoetries(@Query("offset") int offset, @Query("count") int count);

    @GET("poetry/list")
    Observable<String> getPoetriesByTag(@Query("biaoqian") String tag, @Query("offset") int offset, @Query("count") int count);

    @GET("poetry/list")
    Observable<String> getPoetriesByAuthor(@Query("zuozhe") String author, @Query("offset") int offset, @Query("count") int count);

    @GET("poetry/detail")
    Observable<String> getPoetryDetail(@Query("id") String id);

    /** A poem matches when its title holds title or its author holds zuozhe. */
    @GET("poetry/search")
    Observable<String> searchPoetry(@Query("title") String title, @Query("zuozhe") String author, @Query("offset") int offset, @Query("count") int count);

    @GET("story/search")
    Observable<String> searchStories(@Query("keyword") String keyword, @Query("offset") int offset, @Query("count") int count);

    @GET("wiki/search")
    Observable<String> searchWikis(@Query("keyword") String keyword, @Query("offset") int offset, @Query("count") int count);

    /**
     * The four story detail calls below differ only in the classid fixed in their path, and each
     * adds the id as a query parameter after it.
     */
    @GET("story/detail?classid=42")
    Observable<String> getStoryDetail(@Query("id") String id);

    @GET("story/detail?classid=20")
    Observable<String> getStoryDetailRefresh(@Query("id") String id);

    @GET("story/detail?classid=21")
    Observable<String> getStoryDetailLoad(@Query("id") String id);

    @GET("story/detail?classid=19")
    Observable<String> getStoryDetailRetry(@Query("id") String id);

    /**
     * Unlike the fixed variants above, the caller supplies the classid, for example one carried on
     * from a Story row.
     */
    @GET("story/detail")
    Observable<String> getStoryDetailShare(@Query("id") String id, @Query("classid") String classid);

    @GET("story/list")
    Observable<String> getStoriesByCategory(@Query("category") String category, @Query("classid") String classid, @Query("offset") int offset, @Query("count") int count);

    @GET("story/list")
    Observable<String> getStoriesByClass(@Query("classid") String classid, @Query("offset") int offset, @Query("count") int count);

    @GET("wiki/list")
    Observable<String> getWikiList(@Query("category") String category, @Query("offset") int offset, @Query("count") int count);

    /**
     * The only call with no parameters: the whole author list arrives in one answer, with no
     * offset or count.
     */
    @GET("author/list")
    Observable<String> getAuthors();
}
