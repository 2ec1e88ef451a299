/*
 * Holds the detail-page data for one movie: the movie itself, a list of related movies, and games
 * grouped as a list of lists. Each accessor only reads or replaces the reference it wraps.
 */
package com.albetix.phone.bean;

import java.util.List;

public class LongVideoPageDetailBean {

        private List<List<GameBean>> game_list;
        private List<MovieBean> relate_movies;

    private MovieBean movie;

    public List<List<GameBean>> getGame_list() {
        return game_list;
    }

    public void setGame_list(List<List<GameBean>> game_list) {
        this.game_list = game_list;
    }

    public List<MovieBean> getRelate_movies() {
        return relate_movies;
    }

    public void setRelate_movies(List<MovieBean> relate_movies) {
        this.relate_movies = relate_movies;
    }

    public MovieBean getMovie() {
        return movie;
    }

    public void setMovie(MovieBean movie) {
        this.movie = movie;
    }
}
